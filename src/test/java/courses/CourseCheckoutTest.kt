/*
 * Tests buying a course from its detail page: the buy button, a payment-method dialog tagged
 * "payment_methods", the payment screen and its result. buyAndPay() picks the first method, skips
 * other started screens until CommonOnlinePayActivity appears, runs it, and hands its result back
 * to the course page. PaymentGateway.payNextCheckout() is called beforehand when the checkout
 * should be paid. Unpaid leaves the buy button showing, paid shows the payment summary and unlocks
 * content, and a guest is sent to the login screen.
 */
package courses

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.utils.AppConstants
import gateway.PaymentGateway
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CourseCheckoutTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /** Taps buy, picks the payment method, and lets the gateway's checkout answer; the course after it. */
    private fun buyAndPay(course: OnlineBatchDetailActivity) {
        HomeRobot.waitUntil { CourseRobot.isShown(course, R.id.btn_buy) }
        course.findViewById<android.view.View>(R.id.btn_buy).performClick()
        HomeRobot.waitUntil { course.supportFragmentManager.findFragmentByTag("payment_methods") != null }
        // The dialog fragment's list is laid out by hand so position 0 has a view holder to click.
        val methods = (course.supportFragmentManager.findFragmentByTag("payment_methods") as DialogFragment)
            .dialog!!.findViewById<RecyclerView>(R.id.recycler_view)
        methods.measure(0, 0)
        methods.layout(0, 0, 1000, 1000)
        methods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // Screens started before the checkout (the course page itself) are passed over.
        fun nextIsPayment(): Boolean {
            // Peeks rather than takes, so the payment intent stays queued for the line after the
            // wait. Any other intent is taken off the queue so the next peek sees the one behind
            // it.
            val next = shadowOf(course).peekNextStartedActivityForResult() ?: return false
            if (next.intent.component?.className == CommonOnlinePayActivity::class.java.name) return true
            shadowOf(course).nextStartedActivityForResult
            return false
        }
        HomeRobot.waitUntil { nextIsPayment() }
        val payment = shadowOf(course).nextStartedActivityForResult
        // 99900 paise is ₹999, the course price.
        assertEquals(99900L, payment.intent.getLongExtra("PARAM_AMOUNT", 0))
        val gateway = Robolectric.buildActivity(CommonOnlinePayActivity::class.java, payment.intent).setup().get()
        shadowOf(course).receiveResult(payment.intent, shadowOf(gateway).resultCode, shadowOf(gateway).resultIntent)
    }

    @Test
    fun anUnpaidCheckoutLeavesTheCourseLocked() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)

        buyAndPay(course)

        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast())
        // Refreshing reloads the course, so the locked state is read from the stub rather than
        // taken from what the screen kept.
        course.onRefreshRequested()
        HomeRobot.waitUntil { CourseRobot.isShown(course, R.id.btn_buy) }
        assertFalse(CourseRobot.isShown(course, R.id.ll_payment_summary))
    }

    @Test
    fun aCheckoutTheGatewayPaysUnlocksTheCourseAndItsContent() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)
        PaymentGateway.payNextCheckout()

        buyAndPay(course)

        HomeRobot.waitUntil { CourseRobot.isShown(course, R.id.ll_payment_summary) }
        assertTrue(CourseRobot.isShown(course, R.id.ll_payment_summary))
        assertFalse(CourseRobot.isShown(course, R.id.btn_buy))
        // After payment, Newton's laws in the Mechanics folder opens the player. For a student who
        // has not paid, the same item gives a buy prompt in CourseContentTest.
        val folder = CourseRobot.openContent(course, "Mechanics", "Newton's laws")
        assertEquals(OnlineExoPlayerActivity::class.java.name, CourseRobot.nextStarted(folder).component!!.className)
    }

    @Test
    fun aGuestWhoTapsBuyIsSentToTheLogin() {
        val course = CourseRobot.openCourse(AppConstants.UserType.GUEST.value)
        HomeRobot.waitUntil { CourseRobot.isShown(course, R.id.btn_buy) }

        course.findViewById<android.view.View>(R.id.btn_buy).performClick()

        // A guest gets no payment dialog. The tap starts the login landing screen at once, so no
        // wait is needed.
        assertEquals(LoginLandingActivity::class.java.name, shadowOf(course).nextStartedActivity.component!!.className)
    }
}
