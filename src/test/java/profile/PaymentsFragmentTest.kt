/*
 * Covers the payments tab of the profile screen for both roles. The three flows are a student
 * downloading a paid instalment's receipt, a tutor sending a reminder and recording a payment, and
 * a student paying through the gateway. Each flow taps a list row and picks an action from the
 * dialog it opens. It then follows the activities or services that action starts by building them
 * from their recorded intents, and hands results back by hand. The payments helper selects the tab
 * and waits for an exact row count, so the same call confirms the list dropping from seven rows to
 * six after a payment.
 */
package profile

import android.Manifest
import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import api.AppApiHelper
import app.payments.PaymentsFragment
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.utils.AppConstants
import gateway.PaymentGateway
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class PaymentsFragmentTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /** The payments tab's list once it shows [rows] rows: the totals, then each kind's heading and instalments. */
    private fun payments(profile: UserProfileActivity, rows: Int): RecyclerView {
        // The pager's tabs arrive asynchronously, so the page is selected only after they exist.
        HomeRobot.waitUntil { profile.tabs.isNotEmpty() }
        // Index 2 is the third page, which the following waits expect to hold the payments
        // fragment.
        profile.findViewById<ViewPager2>(R.id.profile_pager).currentItem = 2
        HomeRobot.waitUntil { profile.supportFragmentManager.fragments.any { it is PaymentsFragment } }
        val list = profile.supportFragmentManager.fragments.filterIsInstance<PaymentsFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting for an exact count rather than any rows lets callers confirm that a list
        // refreshed, for example seven rows becoming six.
        HomeRobot.waitUntil { list.adapter?.itemCount == rows }
        assertEquals(rows, list.adapter!!.itemCount)
        return list
    }

    /**
     * Goes through ProfileRobot.row, which lays the list out first, because a view holder exists
     * only for a laid-out position.
     */
    private fun tap(list: RecyclerView, position: Int) = ProfileRobot.row(list, position).performClick()

    @Test
    fun aStudentDownloadsThePaidInstalmentsReceipt() {
        val profile = ProfileRobot.openProfile(AppConstants.UserType.STUDENT.value)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Row 6, the last of seven, is the paid instalment whose dialog offers the receipt.
        tap(payments(profile, 7), 6)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_download_receipt).performClick()

        // Robolectric records a started service rather than running it, so only the service class
        // and the receipt path in its bundled URL are checked.
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(DownloadPaymentReceiptService::class.java.name, download.component!!.className)
        assertTrue(download.getBundleExtra("param_bundle")!!.getString("param_download_url")!!.contains("fees/receipts/"))
    }

    @Test
    fun aTutorRemindsAStudentOfTheDueInstalmentAndRecordsItsPayment() {
        // A tutor reaches a student's profile from the drawer, so the profile-name check confirms
        // which student is shown.
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.TUTOR.value), "Student profile")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        assertEquals("Ishaan Rao", profile.findViewById<android.widget.TextView>(R.id.tv_profile_name).text.toString())
        val list = payments(profile, 7)
        // Row 2 is the due instalment; the same row is tapped again below to reopen its dialog for
        // recording.
        tap(list, 2)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_send_reminder).performClick()
        // The reminder goes over the network, so its toast appears only after the response is
        // handled.
        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.reminder_sent) }
        assertEquals(profile.getString(R.string.reminder_sent), ShadowToast.getTextOfLatestToast())

        tap(list, 2)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_record_payment).performClick()
        // Recording is started for a result. The test builds that activity, saves it with a
        // payment mode and hands RESULT_OK back to the profile, after which the list is expected
        // to reload.
        val started = shadowOf(profile).nextStartedActivityForResult
        val record = Robolectric.buildActivity(RecordPaymentActivity::class.java, started.intent).setup().get()
        record.findViewById<EditText>(R.id.et_payment_mode).setText("Cash")
        record.findViewById<android.view.View>(R.id.btn_record_payment).performClick()
        HomeRobot.waitUntil { record.isFinishing }
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null)

        payments(profile, 6)
    }

    @Test
    fun aStudentPaysTheUpcomingInstalmentThroughTheGateway() {
        val profile = ProfileRobot.openProfile(AppConstants.UserType.STUDENT.value)
        // Row 4 is the upcoming instalment, whose dialog offers online payment.
        tap(payments(profile, 7), 4)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_pay_fees).performClick()
        val started = shadowOf(profile).nextStartedActivityForResult
        val payFee = Robolectric.buildActivity(PayFeeActivity::class.java, started.intent).setup().get()
        // PayFeeActivity starts the checkout only after its own asynchronous work, so the test
        // waits for that second started-for-result intent.
        HomeRobot.waitUntil { shadowOf(payFee).peekNextStartedActivityForResult() != null }
        val pay = shadowOf(payFee).nextStartedActivityForResult
        // Called before the checkout activity is built, so that activity can finish with a result
        // that the test then reads.
        PaymentGateway.payNextCheckout()
        val checkout = Robolectric.buildActivity(CommonOnlinePayActivity::class.java, pay.intent).setup().get()
        // Robolectric does not deliver results on its own, so the checkout's code and intent are
        // passed to PayFeeActivity here, and PayFeeActivity's outcome is passed to the profile
        // below.
        shadowOf(payFee).receiveResult(pay.intent, shadowOf(checkout).resultCode, shadowOf(checkout).resultIntent)
        HomeRobot.waitUntil { payFee.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(payFee).resultCode)
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null)

        payments(profile, 6)
    }
}
