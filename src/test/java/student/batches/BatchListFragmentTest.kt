/*
 * Drives the student batch list screen through Robolectric, against a backend stub that HomeRobot
 * owns, and checks what a student or parent sees and can do there. Each test opens the screen
 * through openBatches and can enrol batch codes on the stub in its setup lambda. It then waits,
 * through showsNames, until the rows' titles reach an expected order before asserting. The @After
 * step stops the stub and clears the API base-URL override, so tests do not share server state.
 */
package student.batches

import android.widget.EditText
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import backend.Batches
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.utils.AppConstants
import dialogs.EditNameDialog
import events.RefreshEvent
import home.HomeRobot
import home.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class BatchListFragmentTest {

    @After
    fun stop() {
        // Stop the stub first, then drop the override, so the next test does not start with a
        // client aimed at a stopped server.
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /**
     * A getter, so it reads ValmeraApplication.instance on every access instead of keeping the
     * instance from an earlier test.
     */
    private val dataManager get() = ValmeraApplication.instance.dataManager

    /**
     * The setUp lambda is where callers enrol codes or set ids on the stub or data manager. Its
     * default does nothing.
     */
    private fun openBatches(type: Int, setUp: () -> Unit = {}) =
        Screens.open(type, "My batches", StudentBatchesActivity::class.java, setUp)

    /**
     * Reads android.R.id.text1 from each row of batch_recycler, in adapter order, so the list can
     * be compared with an expected order.
     */
    private fun names(screen: StudentBatchesActivity): List<String> =
        Screens.texts(screen, screen.findViewById<RecyclerView>(R.id.batch_recycler), android.R.id.text1)

    /**
     * The wait alone decides nothing. The list is compared again after it, and the caller asserts
     * on that second result.
     */
    private fun showsNames(screen: StudentBatchesActivity, vararg expected: String): Boolean {
        HomeRobot.waitUntil { names(screen) == expected.toList() }
        return names(screen) == expected.toList()
    }

    @Test
    fun aStudentSeesTheirBatchesNewestFirstWithTheCountAndATapOpensTheBatch() {
        // The enrolment order phy11, chem12, alg9 is used below to check that the list shows the
        // newest first.
        val screen = openBatches(AppConstants.UserType.STUDENT.value) {
            Batches.of(HomeRobot.backend).enrol(dataManager.accessToken, "phy11", "chem12", "alg9")
        }

        // The order Physics 11, Algebra Basics, Chemistry 12 is what the assertion expects from
        // the stub for these three codes.
        assertEquals(true, showsNames(screen, "Physics 11", "Algebra Basics", "Chemistry 12"))
        assertEquals("3 batches", screen.findViewById<android.widget.TextView>(R.id.batch_count_text).text.toString())
        // Row index 1 is "Algebra Basics" in that order, so the started intent must carry its
        // code, alg9.
        Screens.rows(screen, screen.findViewById(R.id.batch_recycler))[1].performClick()
        // Robolectric records the started activity instead of launching it, so the test inspects
        // the intent.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(StudentBatchDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("alg9", opened.getStringExtra("PARAM_BATCH_CODE"))
    }

    @Test
    fun theSortAndTheSearchTypedAreAskedOfTheServer() {
        val screen = openBatches(AppConstants.UserType.STUDENT.value) {
            Batches.of(HomeRobot.backend).enrol(dataManager.accessToken, "phy11", "chem12", "alg9")
        }
        showsNames(screen, "Physics 11", "Algebra Basics", "Chemistry 12")

        screen.findViewById<android.view.View>(R.id.sort_button).performClick()
        val sortMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the batch-name sort item, as a user tap
        // would.
        shadowOf(sortMenu).onMenuItemClickListener.onMenuItemClick(sortMenu.menu.findItem(R.id.sort_option_batch_name))
        // Sorted by name, the same three rows become Algebra Basics, Chemistry 12, Physics 11.
        assertEquals(true, showsNames(screen, "Algebra Basics", "Chemistry 12", "Physics 11"))
        // With the query "1", Algebra Basics drops out and the two names containing "1" keep the
        // name order chosen above.
        screen.findViewById<SearchView>(R.id.search_view).setQuery("1", false)
        assertEquals(true, showsNames(screen, "Chemistry 12", "Physics 11"))
    }

    @Test
    fun aParentWhoseWardIsInNoBatchIsToldSo() {
        // Ward id 999 stands for a student with no batches here. The test expects the empty-ward
        // message, not a list.
        val screen = openBatches(AppConstants.UserType.PARENT.value) { dataManager.setStudentId(999) }

        // Waits for the layout to be shown before reading the message, so the text is read after
        // loading finishes.
        HomeRobot.waitUntil { screen.findViewById<android.view.View>(R.id.batches_layout).isShown }
        assertEquals(screen.getString(R.string.your_ward_not_added_to_batch),
            screen.findViewById<android.widget.TextView>(R.id.empty_message).text.toString())
        assertEquals(true, screen.findViewById<android.view.View>(R.id.batches_layout).isShown)
    }

    @Test
    fun aBatchCodeJoinsItsBatchAndARefreshEventShowsIt() {
        val screen = openBatches(AppConstants.UserType.STUDENT.value) {
            Batches.of(HomeRobot.backend).enrol(dataManager.accessToken, "chem12")
        }
        showsNames(screen, "Chemistry 12")

        screen.findViewById<android.view.View>(R.id.batch_code_button).performClick()
        // The code dialog lives in the child manager of the activity's first fragment, so it is
        // looked up there by EditNameDialog.TAG.
        HomeRobot.waitUntil { screen.supportFragmentManager.fragments[0].childFragmentManager.findFragmentByTag(EditNameDialog.TAG) != null }
        val dialog = (screen.supportFragmentManager.fragments[0].childFragmentManager
            .findFragmentByTag(EditNameDialog.TAG) as EditNameDialog).dialog as AlertDialog
        // The code is typed in upper case while the stub enrolled "phy11" in lower case. The toast
        // below shows that this case is joined.
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("PHY11")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You have joined Physics 11", ShadowToast.getTextOfLatestToast())

        // The list is checked only after a RefreshEvent is posted on the application event bus.
        // The joined batch then comes first, by the newest-first order.
        ValmeraApplication.instance.eventBus.send(RefreshEvent())
        assertEquals(true, showsNames(screen, "Physics 11", "Chemistry 12"))
    }
}
