/*
 * Tests the "Batch tests" screen, which MultilevelFolderDetailsActivity hosts, as a student and as
 * a tutor against the stubbed backend. open goes through the home drawer, takes the intent it
 * yields and builds the activity from it with Robolectric. rows gives back a lambda, so every call
 * looks up the current test list again. Activities started for a result are built by hand, and
 * their result is handed back to the host with receiveResult.
 */
package study

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.createtest.CreateTestActivity
import co.valmera.app.utils.AppConstants.UserType
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class BatchTestsTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /**
     * For a tutor, the user id is set after home opens and before the drawer tap, so the screen
     * built next sees user 1.
     */
    private fun open(type: Int): MultilevelFolderDetailsActivity {
        val home = HomeRobot.openHome(type)
        if (type == UserType.TUTOR.value) ValmeraApplication.instance.dataManager.setUserId(1)
        val intent = HomeRobot.tapDrawerOption(home, "Batch tests")
        return Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * A lambda, not a view, so every wait looks up rv_tests again inside whatever screen the host
     * shows at that moment.
     */
    private fun rows(host: MultilevelFolderDetailsActivity): () -> RecyclerView =
        { StudyRobot.screen(host).findViewById(R.id.rv_tests) }

    @Test
    fun aStudentAttemptsATestInTheWebPage() {
        val host = open(UserType.STUDENT.value)

        StudyRobot.waitForRow(rows(host), "Algebra test").findViewById<View>(R.id.iv_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Picks the first item of the row's popup menu, which must open the test page.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))

        val page = StudyRobot.awaitStarted(host, CMSWebviewActivity::class.java.name)
        // The page URL only has to end with "/attempt". The host and the test's path before it are
        // not checked.
        assertEquals(true, page!!.getStringExtra("PARAM_CMS_URL")!!.endsWith("/attempt"))
    }

    @Test
    fun aTutorCreatesATest() {
        val host = open(UserType.TUTOR.value)
        StudyRobot.waitForRow(rows(host), "Algebra test")

        StudyRobot.screen(host).findViewById<View>(R.id.fab_add_test).performClick()
        // Takes the recorded intent for the create form. Robolectric does not launch it, so the
        // form activity is built from this intent on the next lines.
        val form = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CreateTestActivity::class.java.name, form.component!!.className)
        val create = Robolectric.buildActivity(CreateTestActivity::class.java, form).setup().get()
        // Fills the first EditText that StudyRobot finds in the form's window with the new test's
        // name.
        StudyRobot.viewOfType<EditText>(create.window.decorView)!!.setText("Geometry test")
        StudyRobot.viewWithText(create.window.decorView, "Save")!!.performClick()
        StudyRobot.waitUntil { create.isFinishing }
        // Hands the form's result code and intent back to the host by hand, as the system would on
        // return.
        shadowOf(host).receiveResult(form, shadowOf(create).resultCode, shadowOf(create).resultIntent)

        StudyRobot.waitForRow(rows(host), "Geometry test")
        // After creating, the host shows a share dialog. Its message must name the test and end in
        // a numeric video id.
        val shared = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(true, shared.matches(Regex("Watch Geometry test: https://videos.valmera.example/\\d+")))
    }

    @Test
    fun aSearchListsTheMatchingTests() {
        val host = open(UserType.STUDENT.value)
        StudyRobot.waitForRow(rows(host), "Algebra test")

        // The search runs without submitting. Only the test row "Unit test 1" should remain, with
        // its "Attempted" status in its row text.
        StudyRobot.screen(host).findViewById<SearchView>(R.id.search_view).setQuery("unit", false)

        StudyRobot.waitUntil { StudyRobot.rowTexts(rows(host)()) == listOf("Unit test 1 Attempted") }
        assertEquals(listOf("Unit test 1 Attempted"), StudyRobot.rowTexts(rows(host)()))
    }
}
