/*
 * Tests the study-material screens, "Study material" and "Batch study material", across user
 * types. It covers opening folders, creating folders, uploading files, setting an external link,
 * paging and search, and what survives recreation or detaching. Before each test, camera and
 * storage permissions are granted on the Robolectric application, so the add flows do not stop at
 * a permission request. addOption opens the add sheet from the fragment in study_container, picks
 * an option by its text, and returns the intent started for a result. Tests then build that
 * activity or feed a made-up result back through receiveResult.
 */
package study

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants.UserType
import dialogs.EditNameDialog
import filepicker.FilePickerActivity
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class StudyMaterialTest {

    @Before
    fun grant() {
        // Granting on the shadow application makes permission checks pass with no system prompt.
        // The tests cannot answer such a prompt.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun open(type: Int, option: String = "Study material"): MultilevelFolderDetailsActivity {
        val home = HomeRobot.openHome(type)
        // The tutor id is set before the drawer tap, so the screen built from the intent sees user
        // 1.
        if (type == UserType.TUTOR.value) ValmeraApplication.instance.dataManager.setUserId(1)
        val intent = HomeRobot.tapDrawerOption(home, option)
        return Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
    }

    private fun rows(host: MultilevelFolderDetailsActivity): () -> RecyclerView =
        { StudyRobot.screen(host).findViewById(R.id.rv_study_material) }

    /**
     * The list fragment in study_container, whose child manager holds the add sheet and dialogs.
     * `!!` fails at once if no fragment is there.
     */
    private fun fragment(host: MultilevelFolderDetailsActivity): Fragment =
        host.supportFragmentManager.findFragmentById(R.id.study_container)!!

    /** Taps Add, then the option of the add sheet titled [option]; the screen it opened. */
    private fun addOption(host: MultilevelFolderDetailsActivity, option: String): Intent {
        StudyRobot.screen(host).findViewById<View>(R.id.tv_add).performClick()
        StudyRobot.waitUntil { fragment(host).childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET")?.view != null }
        val sheet = fragment(host).childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET")!!.requireView()
        StudyRobot.viewWithText(sheet, option)!!.performClick()
        // Peek waits without taking the intent. The return then takes it, so the next call to
        // addOption sees only its own intent.
        StudyRobot.waitUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        return shadowOf(host).nextStartedActivityForResult.intent
    }

    @Test
    fun aStudentOpensAFolderOfFreeMaterial() {
        val host = open(UserType.STUDENT.value)

        StudyRobot.waitForRow(rows(host), "Chapter notes").performClick()

        val opened = shadowOf(host).nextStartedActivity
        // The intent for the folder is reused to build a new MultilevelFolderDetailsActivity,
        // which must take the folder name as its title.
        val folder = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, opened).setup().get()
        assertEquals("Chapter notes", folder.title)
        StudyRobot.waitForRow(rows(folder), "Syllabus.pdf")
    }

    @Test
    fun aTutorCreatesAFolderAndUploadsADocument() {
        val host = open(UserType.TUTOR.value)
        StudyRobot.waitForRow(rows(host), "Chapter notes")

        val form = addOption(host, "New folder")
        assertEquals(NewFolderActivity::class.java.name, form.component!!.className)
        val newFolder = Robolectric.buildActivity(NewFolderActivity::class.java, form).setup().get()
        newFolder.findViewById<EditText>(R.id.et_folder_name).setText("Week 1")
        newFolder.findViewById<Button>(R.id.btn_save).performClick()
        StudyRobot.waitUntil { newFolder.isFinishing }
        // The new-folder form's result is handed back by hand, since Robolectric does not return
        // it on its own.
        shadowOf(host).receiveResult(form, shadowOf(newFolder).resultCode, shadowOf(newFolder).resultIntent)
        StudyRobot.waitForRow(rows(host), "Week 1")

        val picker = addOption(host, "Upload documents")
        assertEquals(FilePickerActivity::class.java.name, picker.component!!.className)
        // A real file in the cache dir, so the upload path has readable content and the row can be
        // named after the file.
        val document = File(RuntimeEnvironment.getApplication().cacheDir, "homework.txt").apply { writeText("Solve 1 to 10") }
        // Pretends the file picker returned one file Uri under "SELECTED_DOCS". The row must then
        // show the file name.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("SELECTED_DOCS", arrayListOf(Uri.fromFile(document))))
        StudyRobot.waitForRow(rows(host), "homework.txt")
    }

    @Test
    fun theAddSheetOpenWhenTheScreenTurnsCloses() {
        val home = HomeRobot.openHome(UserType.TUTOR.value)
        ValmeraApplication.instance.dataManager.setUserId(1)
        val screen = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, HomeRobot.tapDrawerOption(home, "Study material")).setup()
        StudyRobot.waitForRow(rows(screen.get()), "Chapter notes")
        StudyRobot.screen(screen.get()).findViewById<View>(R.id.tv_add).performClick()
        // The sheet's view must exist before recreation, so the check below covers a sheet that
        // was open.
        StudyRobot.waitUntil { fragment(screen.get()).childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET")?.view != null }

        // recreate stands in for a configuration change such as rotation, and returns the new
        // activity instance.
        val turned = screen.recreate().get()
        StudyRobot.waitForRow(rows(turned), "Chapter notes")
        // Once the list loads again, the add sheet must be gone, not restored.
        assertNull(fragment(turned).childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET"))
    }

    @Test
    fun aTutorSetsTheBatchsExternalLink() {
        val host = open(UserType.TUTOR.value, "Batch study material")
        StudyRobot.waitForRow(rows(host), "Batch notes")

        StudyRobot.screen(host).findViewById<View>(R.id.tv_add).performClick()
        StudyRobot.waitUntil { fragment(host).childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET")?.view != null }
        val sheet = fragment(host).childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET")!!.requireView()
        StudyRobot.viewWithText(sheet, "Add external link")!!.performClick()
        // Choosing "Add external link" opens EditNameDialog in the same child manager as the
        // sheet.
        StudyRobot.waitUntil { fragment(host).childFragmentManager.findFragmentByTag(EditNameDialog.TAG) != null }
        val dialog = (fragment(host).childFragmentManager.findFragmentByTag(EditNameDialog.TAG) as DialogFragment).dialog as AlertDialog
        StudyRobot.viewOfType<EditText>(dialog.window!!.decorView)!!.setText("https://example.org/maths")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The link text must equal the typed URL, and its container must be visible.
        StudyRobot.waitUntil { StudyRobot.screen(host).findViewById<TextView>(R.id.tv_link_url).text == "https://example.org/maths" }
        assertEquals(View.VISIBLE, StudyRobot.screen(host).findViewById<View>(R.id.ll_external_link).visibility)
    }

    @Test
    fun aParentSeesTheNoticeAndNothingIsFetched() {
        val host = open(UserType.PARENT.value)
        // Lets pending work finish, so a count of zero means nothing was loaded, not that loading
        // was unfinished.
        StudyRobot.settle()

        assertEquals(0, rows(host)().adapter!!.itemCount)
        assertEquals(host.getString(R.string.this_will_only_accessible_by_your_childs_account),
            StudyRobot.screen(host).findViewById<TextView>(R.id.tv_empty_message).text.toString())
    }

    @Test
    fun aGuestsTapOnAFolderOpensTheLogin() {
        val host = open(UserType.GUEST.value)

        StudyRobot.waitForRow(rows(host), "Chapter notes").performClick()

        assertEquals(LoginLandingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNextPageAndASearchReachTheServer() {
        val host = open(UserType.STUDENT.value)
        StudyRobot.waitForRow(rows(host), "Chapter notes")
        // 20 rows on the first page. A second page of 2 should bring the count to 22.
        assertEquals(20, rows(host)().adapter!!.itemCount)

        val scroll = StudyRobot.screen(host).findViewById<androidx.core.widget.NestedScrollView>(R.id.nested_scroll_view)
        // Scrolling the NestedScrollView to its end is what asks for the next page.
        StudyRobot.scrollToEnd(scroll, rows(host)())
        StudyRobot.waitUntil { rows(host)().adapter!!.itemCount == 22 }
        assertEquals(22, rows(host)().adapter!!.itemCount)

        StudyRobot.screen(host).findViewById<SearchView>(R.id.search_view).setQuery("Worksheet 2", false)
        // The search must come back with 3 rows, each starting with "Worksheet 2".
        StudyRobot.waitUntil { rows(host)().adapter!!.itemCount == 3 }
        assertTrue(StudyRobot.rowTexts(rows(host)()).all { it.startsWith("Worksheet 2") })
    }

    @Test
    fun theNextPageIsAddedOnceAfterTheListIsShownAgain() {
        val host = open(UserType.STUDENT.value)
        StudyRobot.waitForRow(rows(host), "Chapter notes")
        val shown = fragment(host)
        // Detaching and then attaching rebuilds the fragment's view, with the same fragment
        // instance.
        host.supportFragmentManager.beginTransaction().detach(shown).commitNow()
        host.supportFragmentManager.beginTransaction().attach(shown).commitNow()
        // After reattach, the list must show the first 20 rows again, not 20 added to the old
        // ones.
        StudyRobot.waitUntil { rows(host)().adapter!!.itemCount == 20 }
        StudyRobot.settle()

        val scroll = StudyRobot.screen(host).findViewById<androidx.core.widget.NestedScrollView>(R.id.nested_scroll_view)
        StudyRobot.scrollToEnd(scroll, rows(host)())
        StudyRobot.waitUntil { rows(host)().adapter!!.itemCount > 20 }
        // Settles after the count first rises, so a second load of the same page would have time
        // to show up.
        StudyRobot.settle()
        // Exactly 22: one page of 2 added once. 24 would mean the rebuilt view loaded the next
        // page twice.
        assertEquals(22, rows(host)().adapter!!.itemCount)
    }
}
