/*
 * Covers two screens opened from the home drawer against the stub: a tutor's coupon details and a
 * student's feedback question. The coupon test sets the coupon to inactive, sets a total limit,
 * and deletes it, reading each change back from the details text. The feedback test shows that
 * ticking a second option unticks the first, then submits the answer.
 */
package courses

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.feedback.CustomerFeedbackActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CouponAdminAndFeedbackTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aTutorDeactivatesACouponChangesItsLimitAndDeletesIt() {
        val home = HomeRobot.openHome(AppConstants.UserType.TUTOR.value)
        // The drawer option yields the intent that would open the coupon, and the test builds
        // CouponDetails from it.
        val coupon = Robolectric.buildActivity(CouponDetails::class.java, HomeRobot.tapDrawerOption(home, "Coupon NEW20")).setup().get()
        // Waiting for "active" shows the coupon has loaded. Because "inactive" also contains
        // "active", the later wait for "inactive" is the one that proves the status changed.
        HomeRobot.waitUntil { "active" in CourseRobot.text(coupon, R.id.tv_coupon_details) }

        coupon.findViewById<View>(R.id.btn_coupon_status).performClick()
        HomeRobot.waitUntil { "inactive" in CourseRobot.text(coupon, R.id.tv_coupon_details) }
        coupon.findViewById<EditText>(R.id.et_coupon_limit).setText("50")
        coupon.findViewById<View>(R.id.btn_coupon_total_limit).performClick()
        HomeRobot.waitUntil { "total limit 50" in CourseRobot.text(coupon, R.id.tv_coupon_details) }
        // The full line fixes the format: code, percent, cap in rupees, status, then the total
        // limit.
        assertTrue("NEW20: 20% off up to ₹300, inactive; total limit 50" in CourseRobot.text(coupon, R.id.tv_coupon_details))

        coupon.findViewById<View>(R.id.btn_coupon_delete).performClick()
        HomeRobot.waitUntil { coupon.isFinishing }
        assertEquals("Coupon deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aStudentAnswersTheFeedbackQuestionWithOneOption() {
        val home = HomeRobot.openHome(AppConstants.UserType.STUDENT.value)
        // The student home must have at least three list items before the drawer is used.
        HomeRobot.waitUntil { (home.binding.recyclerView.adapter?.itemCount ?: 0) >= 3 }
        val feedback = Robolectric.buildActivity(CustomerFeedbackActivity::class.java, HomeRobot.tapDrawerOption(home, "Course feedback")).setup().get()
        val options = feedback.findViewById<RecyclerView>(R.id.rv_feedback_options)
        HomeRobot.waitUntil { options.adapter?.itemCount == 3 }
        // Each call measures and lays out the list until the position has a view holder, then
        // returns its checkbox, so the box is fetched fresh after each click.
        fun option(position: Int): CheckBox {
            fun holder(): RecyclerView.ViewHolder? {
                options.measure(0, 0)
                options.layout(0, 0, 1000, 1000)
                return options.findViewHolderForAdapterPosition(position)
            }
            HomeRobot.waitUntil { holder() != null }
            return holder()!!.itemView.findViewById(R.id.cb_option)
        }

        option(0).performClick()
        option(1).performClick()
        // Only one option may stay ticked: after ticking 0 and then 1, only 1 is checked.
        assertEquals(listOf(false, true), listOf(option(0).isChecked, option(1).isChecked))
        feedback.findViewById<View>(R.id.btn_feedback_submit).performClick()

        HomeRobot.waitUntil { feedback.isFinishing }
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast())
    }
}
