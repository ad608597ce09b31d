/*
 * Exercises a tutor's enquiry details screen, opened from the home drawer, against the stubbed
 * backend, and checks both the screen and the stub's enquiry store after each action. The first
 * test changes the status, schedules a follow-up through a date dialog and then a time dialog, and
 * completes an activity. The second adds the enquiry's student to a chosen batch and deletes the
 * enquiry. The enquiry property reads the store afresh on every access, so assertions see what the
 * screen's requests changed.
 */
package co.valmera.app.ui.tutor.enquiry

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import backend.Enquiries
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class EnquiryDetailsActivityTest {

    /**
     * A getter rather than a stored value: entry 1 of the stub's enquiries is read each time, and
     * it is null once the enquiry has been deleted.
     */
    private val enquiry get() = Enquiries.of(HomeRobot.backend).enquiries[1]

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openEnquiry(): EnquiryDetailsActivity {
        return HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Enquiry", EnquiryDetailsActivity::class.java)
    }

    /**
     * Completing an activity removes it from this count, as the last step of the first test shows:
     * the count goes from 2 back to 1.
     */
    private fun EnquiryDetailsActivity.activityCount() = findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount

    @Test
    fun aTutorChangesTheStatusSchedulesAFollowUpAndMarksOneDone() {
        val screen = openEnquiry()
        // The enquiry starts with one activity; waiting for it shows the screen's data has loaded.
        HomeRobot.waitUntil { screen.activityCount() == 1 }

        // Spinner position 2 is the status shown as "Converted" and stored as "converted".
        screen.findViewById<Spinner>(R.id.spinner_status).setSelection(2)
        screen.findViewById<View>(R.id.btn_update_status).performClick()
        HomeRobot.waitUntil { screen.findViewById<TextView>(R.id.tv_status).text == "Status: Converted" }
        assertEquals("converted", enquiry!!.get("status").asString)

        // Using tomorrow means the picked date is always after the day the test runs.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Follow-up position 1 is stored with type "demo".
        screen.findViewById<Spinner>(R.id.spinner_followup).setSelection(1)
        screen.findViewById<View>(R.id.btn_schedule).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The time dialog opens only after the date is confirmed, so the test waits for it.
        HomeRobot.waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(10, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        HomeRobot.waitUntil { screen.activityCount() == 2 }
        val demo = enquiry!!.getAsJsonArray("activities")[1].asJsonObject
        assertEquals("demo", demo.get("type").asString)
        // Only the suffix is checked. The date part depends on the day of the run, while the
        // picked 10:30 must appear as T10:30:00.000Z.
        assertTrue(demo.get("endTime").asString.endsWith("T10:30:00.000Z"))

        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is measured and laid out by hand so a view holder exists for position 0 before
        // it is tapped.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        HomeRobot.waitUntil { screen.activityCount() == 1 }
        // Tapping the first row marks activities[0] as completed and drops the list back to one
        // item.
        assertEquals("completed", enquiry!!.getAsJsonArray("activities")[0].asJsonObject.get("status").asString)
    }

    @Test
    fun aTutorAddsTheStudentToABatchAndDeletesTheEnquiry() {
        val screen = openEnquiry()
        screen.findViewById<EditText>(R.id.et_name).setText("Rohan Gupta")
        // The mobile number is typed with a space and no prefix. The stored value, 919876543210,
        // has the space removed and 91 in front.
        screen.findViewById<EditText>(R.id.et_mobile).setText("98765 43210")

        screen.findViewById<View>(R.id.btn_add_student).performClick()
        HomeRobot.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val batches = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog lists two batches. Item 1 is the one stored under PHY10, and MATH10 must stay
        // empty.
        assertEquals(2, batches.listView.adapter.count)
        shadowOf(batches).clickOnItem(1)
        batches.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val physics = Enquiries.of(HomeRobot.backend).batches["PHY10"]!!.getAsJsonArray("students")
        HomeRobot.waitUntil { physics.size() == 1 }
        assertEquals("919876543210", physics[0].asJsonObject.get("mobile").asString)
        assertEquals(0, Enquiries.of(HomeRobot.backend).batches["MATH10"]!!.getAsJsonArray("students").size())

        screen.findViewById<View>(R.id.btn_delete).performClick()
        // Delete closes the screen and removes the enquiry, so the getter then returns null.
        HomeRobot.waitUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(null, enquiry)
    }
}
