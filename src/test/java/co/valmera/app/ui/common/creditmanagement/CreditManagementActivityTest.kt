/*
 * Drives a tutor's credits screen: the coin total, the history list that loads in pages, and
 * redeeming coins through the SMS recharge sheet found by the tag sms_recharge. The redeem helper
 * opens that sheet, sets its slider and confirms; the tests then wait on the total text, which
 * changes only after the server answers. The first test checks paging and the debit row a redeem
 * adds at the top; the second spends most of the coins and checks that the redeem button then
 * refuses with a toast and opens no sheet.
 */
package co.valmera.app.ui.common.creditmanagement

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import app.credits.SmsRechargeDialog
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import com.google.android.material.slider.Slider
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CreditManagementActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openCredits(): CreditManagementActivity {
        return HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Credits", CreditManagementActivity::class.java)
    }

    private fun CreditManagementActivity.total() = findViewById<TextView>(R.id.tv_total_credits).text.toString()

    /** Opens the redeem sheet, moves its slider to [coins] (or its end) and confirms. */
    private fun CreditManagementActivity.redeem(coins: Float? = null) {
        findViewById<android.view.View>(R.id.btn_redeem).performClick()
        // The sheet is added through the fragment manager, so its view exists only after the
        // transaction has run.
        HomeRobot.waitUntil { supportFragmentManager.findFragmentByTag("sms_recharge")?.view != null }
        val sheet = supportFragmentManager.findFragmentByTag("sms_recharge") as SmsRechargeDialog
        val slider = sheet.requireView().findViewById<Slider>(R.id.slider)
        // With no amount given the slider goes to valueTo, the most the sheet offers.
        slider.value = coins ?: slider.valueTo
        sheet.requireView().findViewById<android.view.View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun theHistoryComesTwentyAPageAndARedeemLowersTheCoins() {
        val credits = openCredits()
        val list = credits.findViewById<RecyclerView>(R.id.recycler_view)
        HomeRobot.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The first page holds 20 entries.
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals("250 coins", credits.total())

        list.measure(0, 0)
        // Lay out, scroll to the last loaded row, and lay out again so the scroll takes effect;
        // reaching the end loads the next page, five more entries for 25.
        list.layout(0, 0, 1000, 400)
        list.scrollToPosition(19)
        list.layout(0, 0, 1000, 400)
        HomeRobot.waitUntil { list.adapter!!.itemCount == 25 }
        assertEquals(25, list.adapter!!.itemCount)

        // 250 coins less 100 leaves the 150 the wait below looks for.
        credits.redeem(100f)
        HomeRobot.waitUntil { credits.total() == "150 coins" }
        assertEquals("150 coins", credits.total())
        // The list was scrolled to its end, so it is laid out at position 0 again before the first
        // row is read.
        list.layout(0, 0, 1000, 400)
        list.scrollToPosition(0)
        list.layout(0, 0, 1000, 400)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("100 coins debited", first.findViewById<TextView>(R.id.tv_amount).text)
        // The newest entry comes first: the 100 coins just spent, shown as 50 SMS.
        assertEquals("Redeemed for 50 SMS", first.findViewById<TextView>(R.id.tv_action).text)
    }

    @Test
    fun fewerCoinsThanOneStepAreRefusedBeforeTheSheetOpens() {
        val credits = openCredits()
        HomeRobot.waitUntil { credits.total() == "250 coins" }
        // The full slider takes 250 down to 50, an amount the test name treats as less than one
        // step.
        credits.redeem()
        HomeRobot.waitUntil { credits.total() == "50 coins" }
        assertEquals("50 coins", credits.total())
        // Waits for the first sheet to go, so the null check below cannot be met or missed by a
        // sheet still closing.
        HomeRobot.waitUntil { credits.supportFragmentManager.findFragmentByTag("sms_recharge") == null }

        credits.findViewById<android.view.View>(R.id.btn_redeem).performClick()

        // The refusal happens on the tap itself, before any sheet is added.
        assertEquals(credits.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast())
        assertNull(credits.supportFragmentManager.findFragmentByTag("sms_recharge"))
    }
}
