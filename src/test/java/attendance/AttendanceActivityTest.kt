/*
 * Drives a tutor's attendance screen against the application's test backend: HomeRobot opens the
 * tutor home and taps the drawer entry, the intent it returns starts AttendanceActivity, and the
 * tests mark students, save and wait for the fragment's lists to show the server's answer. The
 * helpers carry an order: openAttendance returns only once the batch's rows are shown, and
 * markedClass returns only once no row still holds the id -1 after the first save. Later edits
 * then go through the fragment's updateRequest instead of the first save's list.
 */
package attendance

import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import app.attendance.ui.AttendanceFragment
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class AttendanceActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
        // selectionState is a global the screen can change; putting it back to NO keeps one test's
        // choice out of the next.
        AppConstants.selectionState = AppConstants.CategorySelectionState.NO
    }

    /** A tutor's attendance screen from the drawer, once the batch's students are shown. */
    private fun openAttendance(): AttendanceActivity {
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.TUTOR.value), "Attendance")
        val activity = Robolectric.buildActivity(AttendanceActivity::class.java, intent).setup().get()
        // The students come from the backend, so the screen is handed back only after the fragment
        // has rows to tap.
        HomeRobot.waitUntil { fragment(activity).hasItems() }
        return activity
    }

    private fun fragment(activity: AttendanceActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.attendance_container) as AttendanceFragment

    private fun save(activity: AttendanceActivity) =
        activity.findViewById<android.view.View>(R.id.btn_save_attendance).performClick()

    private fun row(activity: AttendanceActivity, position: Int): android.view.View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_attendance)
        // RecyclerView makes view holders only after measure and layout; a 1000 by 4000 box gives
        // room for the rows asked for, so the holder lookup below is not null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Today's class marked the first time, every student present or every one absent. */
    private fun markedClass(allPresent: Boolean): AttendanceActivity {
        val activity = openAttendance()
        activity.findViewById<CheckBox>(R.id.cb_all_present).isChecked = allPresent
        // Lays the list out so its rows are bound before the save; the returned view is not used.
        row(activity, 0)
        save(activity)
        // The wait ends when every item's attendaceId differs from -1, the value the test treats
        // as not yet saved.
        HomeRobot.waitUntil { fragment(activity).attendanceItems.all { it.attendaceId != -1 } }
        return activity
    }

    @Test
    fun aTutorMarksAllPresentAndTheFirstSaveSendsEveryStudent() {
        val rows = fragment(markedClass(allPresent = true)).attendanceItems
        // Three students in the batch, each saved with isPresent 1.
        assertEquals(listOf(1, 1, 1), rows.map { it.isPresent })
    }

    @Test
    fun oneStudentMarkedAbsentAfterAllPresentLeavesTheRowsNotYetShownPresent() {
        val activity = openAttendance()
        activity.findViewById<CheckBox>(R.id.cb_all_present).isChecked = true
        val list = activity.findViewById<RecyclerView>(R.id.rv_attendance)
        // A box one pixel high lays out only row 0, so rows 1 and 2 never get a view holder; the
        // check is that markAllRequest still holds them present.
        val exactly = android.view.View.MeasureSpec.EXACTLY
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1, exactly))
        list.layout(0, 0, 1000, 1)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.rb_right).performClick()

        // Only the first student, marked through its rb_right button, turns to 0; the two unbound
        // rows keep the all-present value 1.
        assertEquals(listOf(0, 1, 1), fragment(activity).markAllRequest.map { it.asJsonObject["isPresent"].asInt })
    }

    @Test
    fun aLaterSaveChangesTheStudentMarkedAbsent() {
        val activity = markedClass(allPresent = true)
        // After the first save, marking row 1 absent adds one entry to updateRequest instead of
        // resending the whole batch.
        row(activity, 1).findViewById<android.view.View>(R.id.rb_right).performClick()
        assertEquals(1, fragment(activity).updateRequest.size())
        save(activity)
        HomeRobot.waitUntil { fragment(activity).attendanceItems[1].isPresent == 0 }

        // Only the student at index 1 changed; the other two keep the present mark from the first
        // save.
        assertEquals(listOf(1, 0, 1), fragment(activity).attendanceItems.map { it.isPresent })
    }

    @Test
    fun aRemarkOnAMarkedStudentIsSaved() {
        val activity = markedClass(allPresent = false)
        // Tapping a saved row opens the fragment's bottom sheet holding the remark field and its
        // save button.
        row(activity, 0).performClick()
        val sheet = fragment(activity).bottomSheetDialog
        sheet.findViewById<EditText>(R.id.et_remark)!!.setText("Came late")
        sheet.findViewById<android.view.View>(R.id.btn_bottom_sheet_save)!!.performClick()
        HomeRobot.waitUntil { fragment(activity).attendanceItems[0].remark == "Came late" }

        assertEquals("Came late", fragment(activity).attendanceItems[0].remark)
    }
}
