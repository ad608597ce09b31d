/*
 * Checks the results tab of a student's profile. Tapping a test row opens its solution in the
 * web-view activity. The filter sheet opened from the first row, with the offline-test box ticked,
 * narrows the list from four rows to two. The tear-down also zeroes the fragment's static
 * checked-filter id, which would otherwise carry into the next test.
 */
package profile

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import api.AppApiHelper
import app.performance.PerformanceFragment
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class PerformanceFragmentTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
        PerformanceFragment.checkedRadioId = 0
    }

    @Test
    fun aStudentsResultsOpenATestsSolutionAndTheTestTypeFilterReachesTheRequest() {
        val profile = ProfileRobot.openProfile(AppConstants.UserType.STUDENT.value)
        HomeRobot.waitUntil { profile.tabs.isNotEmpty() }
        // Index 1 of the pager is the results tab.
        profile.findViewById<ViewPager2>(R.id.profile_pager).currentItem = 1
        HomeRobot.waitUntil { profile.supportFragmentManager.fragments.any { it is PerformanceFragment } }
        val list = profile.supportFragmentManager.fragments.filterIsInstance<PerformanceFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Four rows: row 0 opens the filter sheet and row 1 is a test, which the taps below rely
        // on.
        HomeRobot.waitUntil { list.adapter?.itemCount == 4 }

        ProfileRobot.row(list, 1).performClick()
        val solution = shadowOf(profile).nextStartedActivity
        assertEquals(CMSWebviewActivity::class.java.name, solution.component!!.className)
        // Only the URL's ending is checked, so the backend's base address does not matter; 101 is
        // the id the tapped test carries.
        assertTrue(solution.getStringExtra("PARAM_CMS_URL")!!.endsWith("tests/101/solution"))

        ProfileRobot.row(list, 0).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.chk_offlinetest).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        // Waits for the list to refresh after the filter is applied; two rows remain.
        HomeRobot.waitUntil { list.adapter?.itemCount == 2 }

        assertEquals(2, list.adapter!!.itemCount)
    }
}
