/*
 * Drives a student's course page through its coupons against the backend that
 * StubbedBackendApplication serves. CourseRobot opens the page, and openCouponSheet taps the apply
 * link and waits for the sheet to list two coupons. Each test then reads the total and the coupon
 * label back from the page: one applies a listed coupon and removes it, and the other types codes
 * into the sheet. The @After hook stops the backend and clears the base URL override so that the
 * next test starts against a fresh server.
 */
package courses

import android.app.Dialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CourseCouponsTest {

    /**
     * Runs after every test, whether it passed or failed. Without it, the next test would inherit
     * this test's backend and API base URL.
     */
    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /** Taps the coupon line's apply link; the student's coupon sheet opens with the course's coupons. */
    private fun openCouponSheet(course: android.app.Activity): Dialog {
        // Waits for the link to read APPLY before clicking, so the tap does not land on a coupon
        // line that is not yet set.
        HomeRobot.waitUntil { CourseRobot.text(course as androidx.fragment.app.FragmentActivity, R.id.tv_apply_coupon) == "APPLY" }
        course.findViewById<android.view.View>(R.id.tv_apply_coupon).performClick()
        // The sheet counts as open only when its list holds both of the course's coupons, which
        // matches the "2 coupons available" label checked in the first test.
        HomeRobot.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)?.adapter?.itemCount == 2 }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aCouponFromTheListLowersThePriceAndRemovingItRestoresIt() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)
        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_total_value) == "₹999" }
        assertEquals("2 coupons available", CourseRobot.text(course, R.id.tv_coupon_label))

        val coupons = openCouponSheet(course).findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        // A RecyclerView creates no view holders until it is measured and laid out, so position 0
        // would be null without these two calls. A 1000 by 2000 area is room for both rows.
        coupons.measure(0, 0)
        coupons.layout(0, 0, 1000, 2000)
        coupons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // With the first coupon applied, the total drops from ₹999 to ₹800, a ₹199 discount.
        // getCourseAmount must agree, so a purchase charges the reduced price.
        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_total_value) == "₹800" }
        assertEquals("₹800", CourseRobot.text(course, R.id.tv_total_value))
        assertEquals("NEW20 applied", CourseRobot.text(course, R.id.tv_coupon_label))
        assertEquals(800L, course.getCourseAmount())

        // The same link now removes the coupon: a second tap restores ₹999 and shows a toast.
        course.findViewById<android.view.View>(R.id.tv_apply_coupon).performClick()
        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_total_value) == "₹999" }
        assertEquals("Coupon removed", ShadowToast.getTextOfLatestToast())
        assertEquals("2 coupons available", CourseRobot.text(course, R.id.tv_coupon_label))
    }

    @Test
    fun aTypedCodeTheCourseDoesNotHaveIsRefusedAndItsUnlistedCodeApplies() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)
        val sheet = openCouponSheet(course)
        // The typed-code field appears in the sheet after it opens, so the test waits for it
        // before typing.
        HomeRobot.waitUntil { sheet.findViewById<EditText>(R.id.couponCodeStudent).isShown }
        assertTrue(sheet.findViewById<EditText>(R.id.couponCodeStudent).isShown)

        sheet.findViewById<EditText>(R.id.couponCodeStudent).setText("BOGUS")
        sheet.findViewById<android.view.View>(R.id.couponActionStudent).performClick()
        // Waits for any toast, because a refused code leaves the total unchanged and gives nothing
        // else to wait on.
        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The coupon BOGUS is not valid for this course", ShadowToast.getTextOfLatestToast())
        assertEquals("₹999", CourseRobot.text(course, R.id.tv_total_value))

        // FRIEND150 is not among the listed coupons yet is accepted: ₹999 minus 150 gives the ₹849
        // awaited below.
        sheet.findViewById<EditText>(R.id.couponCodeStudent).setText("FRIEND150")
        sheet.findViewById<android.view.View>(R.id.couponActionStudent).performClick()
        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_total_value) == "₹849" }
        assertEquals("FRIEND150 applied", CourseRobot.text(course, R.id.tv_coupon_label))
    }
}
