/*
 * Checks the assignments list on a student's own profile. A homework row opens the homework detail
 * screen with that homework's id. The filter sheet opened from the first row, with its first
 * option chosen, reloads the list from three rows to two.
 */
package profile

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import app.profile.assignments.StudentAssignmentsFragment
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class StudentAssignmentsFragmentTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aStudentsAssignmentsOpenTheirHomeworkAndTheDateFilterReachesTheRequest() {
        val profile = ProfileRobot.openProfile(AppConstants.UserType.STUDENT.value)
        // No pager page is selected, because the assignments fragment is expected on the page the
        // profile opens with.
        HomeRobot.waitUntil { profile.supportFragmentManager.fragments.any { it is StudentAssignmentsFragment } }
        val list = profile.supportFragmentManager.fragments.filterIsInstance<StudentAssignmentsFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Three rows: row 0 opens the filter sheet, and the homework the test opens is at row 2.
        HomeRobot.waitUntil { list.adapter!!.itemCount == 3 }

        ProfileRobot.row(list, 2).performClick()
        val opened = shadowOf(profile).nextStartedActivity
        assertEquals(StudentHomeworkDetailActivity::class.java.name, opened.component!!.className)
        // 301 is the id the tapped row carries; the default of 0 would mean the extra was missing.
        assertEquals(301, opened.getIntExtra("PARAM_HW_ID", 0))

        ProfileRobot.row(list, 0).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<RadioButton>(R.id.radio_btn_one).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        HomeRobot.waitUntil { list.adapter!!.itemCount == 2 }

        assertEquals(2, list.adapter!!.itemCount)
    }
}
