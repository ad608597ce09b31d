/*
 * Opens the credit values screen from a tutor's drawer and checks the list the backend returns:
 * three credit-earning actions, the first showing its text and its amount.
 */
package co.valmera.app.ui.common.creditmanagement

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CreditInfoActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aTutorSeesWhatEachCreditEarningActionIsWorth() {
        val screen = HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Credit values", CreditInfoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)

        // The rows arrive from the network, so the wait ends once the adapter holds any item.
        HomeRobot.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Measure and layout make the view holders exist, so the first row can be read.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("A friend signs up with your referral", first.findViewById<TextView>(R.id.tv_credit_text).text)
        // The amount is shown as the bare number, with no unit.
        assertEquals("50", first.findViewById<TextView>(R.id.tv_credit_amount).text)
    }
}
