/*
 * Tests the tutor wallet screen: paying for SMS from the balance, and recharging through the
 * payment screen with the status poll that follows. recharge() types an amount, catches the intent
 * for CommonOnlinePayActivity, runs that activity itself and hands its result back, after which a
 * status sheet appears. nextPoll() lets the poll's request finish, then moves Robolectric's clock
 * 10 s to the next poll. PaymentGateway.payNextCheckout() makes the next checkout paid; without it
 * the order stays unpaid.
 */
package co.valmera.app.ui.tutor.wallet

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import api.AppApiHelper
import backend.Wallet
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.utils.AppConstants
import gateway.PaymentGateway
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The view model's poll reads the clock, so its package runs on Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class, instrumentedPackages = ["app.wallet.filter"])
class WalletActivityTest {

    /**
     * Read through the stub on each access, so request counts are current.
     */
    private val area get() = Wallet.of(HomeRobot.backend)

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openWallet(): WalletActivity {
        // Every test starts from the stub's balance of ₹4,500.00, so opening the wallet waits
        // until that balance is shown.
        return HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Wallet", WalletActivity::class.java).also { wallet ->
            HomeRobot.waitUntil { wallet.balance() == "Balance: ₹4,500.00" }
        }
    }

    private fun WalletActivity.balance() = findViewById<TextView>(R.id.tv_balance).text.toString()

    private fun WalletActivity.statusTitle() =
        supportFragmentManager.findFragmentByTag("payment_status")?.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    /** Asks to add [rupees], runs the gateway's checkout of the order handed to the payment screen, and comes back; the order's id. */
    private fun WalletActivity.recharge(rupees: String): String {
        findViewById<EditText>(R.id.et_amount).setText(rupees)
        findViewById<View>(R.id.btn_add_money).performClick()
        HomeRobot.waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        val pay = shadowOf(this).nextStartedActivity
        assertEquals(CommonOnlinePayActivity::class.java.name, pay.component!!.className)
        // The amount reaches the payment screen in paise: "500" becomes 50000.
        assertEquals(rupees.toLong() * 100, pay.getLongExtra("PARAM_AMOUNT", 0))
        val checkout = Robolectric.buildActivity(CommonOnlinePayActivity::class.java, pay).setup().get()
        // The payment activity's result code and intent are delivered to the wallet as if the
        // activity had returned on its own.
        shadowOf(this).receiveResult(pay, shadowOf(checkout).resultCode, shadowOf(checkout).resultIntent)
        HomeRobot.waitUntil { statusTitle() != null }
        // The order id is the PARAM_ID extra, the key under which the stub counts status requests.
        return pay.getStringExtra("PARAM_ID")!!
    }

    /** Lets the poll's request come back with the clock still, then moves the clock past its 10 s wait. */
    private fun nextPoll() {
        // Ten short rounds of idling and sleeping give the request time to answer while the clock
        // stays still.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    @Test
    fun theBalanceShowsAndSmsBoughtWithTheWalletLowerIt() {
        val wallet = openWallet()
        wallet.findViewById<EditText>(R.id.et_amount).setText("200")
        // Paying 200 from the wallet takes the balance from 4,500 to 4,300.
        wallet.findViewById<View>(R.id.btn_pay_from_wallet).performClick()
        HomeRobot.waitUntil { wallet.balance() == "Balance: ₹4,300.00" }
        assertEquals("Balance: ₹4,300.00", wallet.balance())
    }

    @Test
    fun aRechargeTheGatewayPaysShowsTheResultRaisesTheBalanceAndThePollStops() {
        val wallet = openWallet()
        PaymentGateway.payNextCheckout()
        val orderId = wallet.recharge("500")

        nextPoll()
        HomeRobot.waitUntil { wallet.balance() == "Balance: ₹5,000.00" }
        assertEquals(wallet.getString(R.string.congratulations), wallet.statusTitle())
        assertEquals("Balance: ₹5,000.00", wallet.balance())
        // Once the order is paid, the count of status requests must not grow over three more poll
        // intervals, which shows the poll has stopped.
        val polls = area.statusRequests(orderId)
        repeat(3) { nextPoll() }
        assertEquals(polls, area.statusRequests(orderId))
    }

    @Test
    fun anUnpaidRechargeIsPolledTwelveTimesInItsTwoMinutesAndLeavesTheBalance() {
        val wallet = openWallet()
        val orderId = wallet.recharge("500")
        // Fifteen 10 s intervals run past two minutes, yet only 12 requests are expected. The
        // title stays on the in-process message, and the balance is unchanged.
        repeat(15) { nextPoll() }

        assertEquals(12, area.statusRequests(orderId))
        assertEquals(wallet.getString(R.string.payment_in_process), wallet.statusTitle())
        assertEquals("Balance: ₹4,500.00", wallet.balance())
    }
}
