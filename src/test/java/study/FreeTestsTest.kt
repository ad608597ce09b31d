/*
 * Tests the "Free tests" screen for students and tutors: attempting an open test, the lock notice
 * on an upcoming one, removal, and the editor for the window in which a test is open. pick opens a
 * row's popup and chooses an option by its title. windowEditor and windowSheet reach the bottom
 * sheet that edits start and end times. Dialogs and sheets are found by fragment tag in the
 * matching fragment manager, and each is waited for until its view or dialog exists before use.
 */
package study

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import app.schedule.ContentLockDialog
import app.schedule.FreeTestBottomSheet
import app.ui.pickers.DatePickerFragment
import app.ui.pickers.TimePickerFragment
import co.alicia.zedi.R
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants.UserType
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class FreeTestsTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /**
     * Unlike the batch-tests version, no user id is set for a tutor here.
     */
    private fun open(type: Int): MultilevelFolderDetailsActivity {
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(type), "Free tests")
        return Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
    }

    private fun rows(host: MultilevelFolderDetailsActivity): () -> RecyclerView =
        { StudyRobot.screen(host).findViewById(R.id.rv_resources) }

    /** Opens the menu of the row showing [name] and picks its option titled [option]. */
    private fun pick(host: MultilevelFolderDetailsActivity, name: String, option: String) {
        StudyRobot.waitForRow(rows(host), name).findViewById<View>(R.id.iv_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Looks the item up by title, not position. `first` throws if no item has that title,
        // which fails the test at once.
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == option }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
    }

    @Test
    fun aStudentAttemptsAnOpenTestInTheWebPage() {
        val host = open(UserType.STUDENT.value)

        pick(host, "Weekly quiz 1", "Attempt")

        val page = StudyRobot.awaitStarted(host, CMSWebviewActivity::class.java.name)
        // The URL only has to contain "/attempt".
        assertTrue(page!!.getStringExtra("PARAM_CMS_URL")!!.contains("/attempt"))
    }

    @Test
    fun anUpcomingTestShowsTheLockNotice() {
        val host = open(UserType.STUDENT.value)

        // Taps the row itself, not its menu. For an upcoming test this must show the lock notice.
        StudyRobot.waitForRow(rows(host), "Final mock").performClick()

        // ContentLockDialog is shown in the child manager of the fragment in study_container,
        // under its simple class name as tag.
        val dialogs = host.supportFragmentManager.findFragmentById(R.id.study_container)!!.childFragmentManager
        StudyRobot.waitUntil { dialogs.findFragmentByTag(ContentLockDialog::class.simpleName)?.view != null }
        val lock = dialogs.findFragmentByTag(ContentLockDialog::class.simpleName)!!.requireView()
        assertTrue(lock.findViewById<TextView>(R.id.tv_lock_time).text.startsWith("This test opens on"))
    }

    @Test
    fun aTutorRemovesATest() {
        val host = open(UserType.TUTOR.value)

        pick(host, "Weekly quiz 1", "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Sorted, so the assertion ignores row order. The two remaining rows are the upcoming test
        // with its status text and the "Mock exams" folder.
        StudyRobot.waitUntil { StudyRobot.rowTexts(rows(host)()).sorted() == listOf("Final mock UpComing", "Mock exams") }
        assertEquals(listOf("Final mock UpComing", "Mock exams"), StudyRobot.rowTexts(rows(host)()).sorted())
    }

    /** The window editor of the shared test "Weekly quiz 1", open from yesterday to next week. */
    private fun windowEditor(): ImportTestTimelineActivity {
        val host = open(UserType.TUTOR.value)
        pick(host, "Weekly quiz 1", "Edit")
        // Peek leaves the recorded intent in place. The next line then takes it with
        // nextStartedActivityForResult.
        StudyRobot.waitUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        return Robolectric.buildActivity(ImportTestTimelineActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
    }

    private fun windowSheet(editor: ImportTestTimelineActivity): FreeTestBottomSheet {
        editor.findViewById<Button>(R.id.btn_set_window).performClick()
        // The sheet is added to the editor's own fragment manager under the tag
        // "FreeTestBottomSheet". Its view must exist before it is used.
        StudyRobot.waitUntil { editor.supportFragmentManager.findFragmentByTag("FreeTestBottomSheet")?.view != null }
        return editor.supportFragmentManager.findFragmentByTag("FreeTestBottomSheet") as FreeTestBottomSheet
    }

    /**
     * Returns the start text and then the end text, in that order, so two calls can be compared as
     * lists.
     */
    private fun FreeTestBottomSheet.window() = listOf(R.id.tv_start_date_and_time, R.id.tv_end_date_and_time)
        .map { requireView().findViewById<TextView>(it).text.toString() }

    @Test
    fun theTestWindowKeepsItsTimesWhenAppliedUnchanged() {
        val editor = windowEditor()
        val sheet = windowSheet(editor)
        val shown = sheet.window()
        sheet.requireView().findViewById<View>(R.id.btn_apply).performClick()
        // Waits for the sheet to be removed, so the next windowSheet call shows a new sheet, not
        // the old one.
        StudyRobot.waitUntil { editor.supportFragmentManager.findFragmentByTag("FreeTestBottomSheet") == null }

        // Applying with no edits must leave both shown times as they were when the sheet reopens.
        assertEquals(shown, windowSheet(editor).window())
    }

    @Test
    fun theTestWindowRefusesAPastTime() {
        val editor = windowEditor()
        val sheet = windowSheet(editor)
        sheet.requireView().findViewById<View>(R.id.tv_start_date_and_time).performClick()
        // The date picker opens in the sheet's child manager. Its default date is accepted without
        // change.
        StudyRobot.waitUntil { (sheet.childFragmentManager.findFragmentByTag(DatePickerFragment.TAG) as DialogFragment?)?.dialog != null }
        ((sheet.childFragmentManager.findFragmentByTag(DatePickerFragment.TAG) as DialogFragment).dialog as DatePickerDialog)
            .getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        StudyRobot.waitUntil { (sheet.childFragmentManager.findFragmentByTag(TimePickerFragment.TAG) as DialogFragment?)?.dialog != null }
        val time = (sheet.childFragmentManager.findFragmentByTag(TimePickerFragment.TAG) as DialogFragment).dialog as TimePickerDialog
        // Sets 00:00 on the accepted date. The test relies on that moment being before the current
        // time.
        time.updateTime(0, 0)
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()

        // A refused start time shows the "after current time" error and leaves the start checkbox
        // unchecked.
        val error = sheet.requireView().findViewById<TextView>(R.id.tv_start_time_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(editor.getString(R.string.event_time_after_current_time), error.text.toString())
        assertFalse(sheet.requireView().findViewById<CheckBox>(R.id.cb_start_time).isChecked)

        val end = sheet.requireView().findViewById<CheckBox>(R.id.cb_end_time)
        // Unchecks the end box if it is checked, so the click that follows always turns it on from
        // the unchecked state.
        if (end.isChecked) end.performClick()
        end.performClick()
        // Turning the end time on must fill its text, even though the start time was refused.
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.tv_end_date_and_time).text.isNotEmpty())
    }
}
