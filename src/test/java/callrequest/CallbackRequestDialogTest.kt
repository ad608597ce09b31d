/*
 * Exercises the callback dialog shown by the help screen for a tutor: it opens from the drawer,
 * fills a spinner with tutors' numbers from the backend's Callbacks area, and the call-me button
 * records the shown number there. area.requests is read to see exactly which numbers reached the
 * server. The first test also checks that the same button, once the confirmation shows, ends the
 * host activity. The second empties the tutor list and sets the user's own mobile first, so the
 * dialog shows that number instead.
 */
package callrequest

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import api.AppApiHelper
import backend.Callbacks
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CallbackRequestDialogTest {

    /**
     * A getter, so each read looks up the Callbacks area of the backend HomeRobot holds at that
     * moment.
     */
    private val area get() = Callbacks.of(HomeRobot.backend)

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /** The dialog's view, once help is opened from a tutor's drawer. */
    private fun openHelp(): Pair<CallbackRequestActivity, View> {
        val host = HomeRobot.openFromDrawer(AppConstants.UserType.TUTOR.value, "Help", CallbackRequestActivity::class.java)
        // Looked up again on every call, because the dialog fragment and its view appear only
        // after the host has run its transactions.
        fun dialogView() = host.supportFragmentManager.findFragmentByTag(CallbackRequestActivity.DIALOG_TAG)?.view
        HomeRobot.waitUntil { dialogView() != null }
        return host to dialogView()!!
    }

    @Test
    fun aTutorPicksATutorsNumberAndTheCallbackIsAskedForIt() {
        val (host, dialog) = openHelp()
        val spinner = dialog.findViewById<Spinner>(R.id.spinner_tutors)
        // Two tutors come back from the backend; the test picks the second.
        HomeRobot.waitUntil { spinner.adapter?.count == 2 }

        spinner.setSelection(1)
        HomeRobot.waitUntil { dialog.findViewById<TextView>(R.id.tv_selected_tutor).text == "+91 9822222222" }
        dialog.findViewById<View>(R.id.btn_call_me).performClick()
        HomeRobot.waitUntil { dialog.findViewById<View>(R.id.cl_okay).visibility == View.VISIBLE }

        // One request, carrying the number shown for the selected tutor and nothing else.
        assertEquals(listOf("+91 9822222222"), area.requests)
        assertEquals("We have your request", dialog.findViewById<TextView>(R.id.tv_received_header).text.toString())
        // After the confirmation is shown, the same button ends the host activity instead of
        // sending another request.
        dialog.findViewById<View>(R.id.btn_call_me).performClick()
        HomeRobot.waitUntil { host.isFinishing }
        assertTrue(host.isFinishing)
    }

    @Test
    fun whenTheTutorsCannotBeHadTheUsersOwnNumberIsOffered() {
        // Cleared before the dialog opens, so its request for tutors comes back empty.
        area.premiumTutors.clear()
        ValmeraApplication.instance.dataManager.setUserMobile("9800000001")
        val (_, dialog) = openHelp()
        val selected = dialog.findViewById<TextView>(R.id.tv_selected_tutor)
        HomeRobot.waitUntil { selected.text.isNotEmpty() }
        dialog.findViewById<View>(R.id.btn_call_me).performClick()
        HomeRobot.waitUntil { area.requests.isNotEmpty() }

        assertEquals(listOf(selected.text.toString()), area.requests)
        // The number sent is the one shown, and it ends with the mobile set above, so the fallback
        // used the user's own number.
        assertTrue(selected.text.endsWith("9800000001"))
    }
}
