/*
 * Opens a student's attendance screen from the drawer and checks the month's classes and the
 * rating flow: the list loads three classes with their present marks, tapping a row opens
 * rateDialog, and the rating and feedback given there come back on that class. The second test
 * asks the presenter directly for another month and checks that its loading flag turns false once
 * that request ends.
 */
package attendance

import android.content.DialogInterface
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.attendance.StudentAttendanceActivity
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
class StudentAttendanceActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aStudentSeesTheMonthsClassesAndTheirRatingReachesTheClass() {
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.STUDENT.value), "My attendance")
        val activity = Robolectric.buildActivity(StudentAttendanceActivity::class.java, intent).setup().get()
        // The three classes come from the test backend; their present marks are checked right
        // after.
        HomeRobot.waitUntil { activity.classes.size == 3 }
        assertEquals(listOf(1, 0, 1), activity.classes.map { it.isPresent })

        val list = activity.findViewById<RecyclerView>(R.id.rv_classes)
        // Measuring and laying out the list makes the view holder for position 1 exist before it
        // is tapped.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val dialog = activity.rateDialog!!
        dialog.findViewById<RatingBar>(R.id.rb_rate)!!.rating = 4f
        dialog.findViewById<EditText>(R.id.et_feedback)!!.setText("Clear examples")
        // The positive button sends the rating and feedback; the wait below ends when class 1
        // comes back rated 4.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // getOrNull keeps the wait from throwing on any poll where the list has fewer than two
        // items.
        HomeRobot.waitUntil { activity.classes.getOrNull(1)?.rating == 4 }

        assertEquals("Clear examples", activity.classes[1].feedback)
    }

    @Test
    fun aFailedPageDoesNotStopPaging() {
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.STUDENT.value), "My attendance")
        val activity = Robolectric.buildActivity(StudentAttendanceActivity::class.java, intent).setup().get()
        HomeRobot.waitUntil { activity.classes.size == 3 }

        // The second argument is passed as true; the test name expects this page to fail, and the
        // check is only that the presenter leaves its loading state.
        activity.presenter.loadAttendanceForMonth(999, true)
        HomeRobot.waitUntil { !activity.presenter.isLoading() }
        // The wait returns without failing, so this assertion is what makes a stuck loading flag
        // fail the test.
        assertEquals(false, activity.presenter.isLoading())
    }
}
