/*
 * Tests the tutor's wallet history screen against the stub: the default period, a filter bottom
 * sheet found by the "transaction_filter" tag, paging as the list scrolls, and the receipt link.
 * The first test expects 11 rows for the default period, 20 after applying the three-month filter,
 * and 30 once the list scrolls to its end. The other two tests check that the sheet's choice only
 * takes effect when applied, and that an open sheet is gone after the activity is recreated.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class TransactionsHistoryActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun theLastThirtyDaysShowFirstAndAnotherPeriodComesTwentyAPageWithReceipts() {
        val screen =
            HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Wallet history", TransactionsHistoryActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        fun count() = list.adapter!!.itemCount
        HomeRobot.waitUntil { count() > 0 }
        // 11 rows is what the stub returns for the default thirty days, which are shown first.
        assertEquals(11, count())

        screen.findViewById<View>(R.id.btn_filter).performClick()
        HomeRobot.waitUntil { screen.supportFragmentManager.findFragmentByTag("transaction_filter")?.view != null }
        val sheet = screen.supportFragmentManager.findFragmentByTag("transaction_filter")!!.requireView()
        sheet.findViewById<View>(R.id.rb_three_months).performClick()
        sheet.findViewById<View>(R.id.btn_apply).performClick()
        // Twenty rows make one page, so the longer period is not shown all at once.
        HomeRobot.waitUntil { count() == 20 }
        assertEquals(20, count())
        // Laid out at a height of 400, only part of the list is visible. Scrolling to row 19, the
        // last loaded, and laying out again reaches the end of the page, and the wait then expects
        // 30 rows, a second page of ten.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 400)
        list.scrollToPosition(19)
        list.layout(0, 0, 1000, 400)
        HomeRobot.waitUntil { count() == 30 }
        assertEquals(30, count())

        list.scrollToPosition(0)
        list.layout(0, 0, 1000, 400)
        // Row 0 after the reload is a ₹500.00 recharge. Its receipt link must open an ACTION_VIEW
        // intent on the stub's wallet/v1/receipts/ address.
        val recharge = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("₹500.00", recharge.findViewById<TextView>(R.id.tv_amount).text.toString())
        recharge.findViewById<View>(R.id.tv_receipt).performClick()
        val receipt = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, receipt.action)
        assertTrue(receipt.dataString!!.startsWith(HomeRobot.backend.baseUrl() + "wallet/v1/receipts/"))
    }

    @Test
    fun aPeriodPickedButNotAppliedIsForgotten() {
        val screen =
            HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Wallet history", TransactionsHistoryActivity::class.java)
        fun sheet() = screen.supportFragmentManager.findFragmentByTag("transaction_filter")?.view
        screen.findViewById<View>(R.id.btn_filter).performClick()
        HomeRobot.waitUntil { sheet() != null }
        sheet()!!.findViewById<View>(R.id.rb_three_months).performClick()
        // The three-month option is picked, then the sheet is closed without Apply. When reopened,
        // the sheet must show the monthly option again.
        sheet()!!.findViewById<View>(R.id.btn_close).performClick()
        HomeRobot.waitUntil { sheet() == null }

        screen.findViewById<View>(R.id.btn_filter).performClick()
        HomeRobot.waitUntil { sheet() != null }
        assertTrue(sheet()!!.findViewById<android.widget.RadioButton>(R.id.rb_month).isChecked)
    }

    @Test
    fun aFilterSheetOpenWhenTheScreenTurnsCloses() {
        val screen = Robolectric.buildActivity(TransactionsHistoryActivity::class.java,
            HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.TUTOR.value), "Wallet history")).setup()
        screen.get().findViewById<View>(R.id.btn_filter).performClick()
        HomeRobot.waitUntil { screen.get().supportFragmentManager.findFragmentByTag("transaction_filter")?.view != null }

        // recreate() imitates the screen turning, and the test expects no filter sheet on the new
        // activity.
        val turned = screen.recreate().get()
        HomeRobot.waitUntil { turned.supportFragmentManager.findFragmentByTag("transaction_filter") == null }
        assertNull(turned.supportFragmentManager.findFragmentByTag("transaction_filter"))
    }
}
