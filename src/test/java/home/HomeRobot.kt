package home

import android.content.Intent
import android.os.Looper
import app.drawer.DrawerBaseActivity
import app.prefs.LiveStateHolder
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in user's home against the backend stand-in of [StubbedBackendApplication] (tests that
 * use it run with that application), and the taps that reach a screen from it.
 */
object HomeRobot {

    val backend get() = StubbedBackendApplication.backend

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs up [name] of [type] on the stand-in, keeps the session as a sign-in does, and opens their home. */
    fun openHome(type: Int, name: String = "Asha Verma", contact: String = "91${9800000000L + type}"): DrawerBaseActivity {
        // The process-wide org and user details of an earlier test's user would stand in for this one's.
        LiveStateHolder.clear()
        val token = backend.signIn(contact, name, type)
        ValmeraApplication.instance.dataManager.apply {
            setAccessToken(token)
            setUserName(name)
            setUserType(type)
            setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        }
        val home = when (type) {
            AppConstants.UserType.TUTOR.value -> HomeActivity::class.java
            AppConstants.UserType.PARENT.value -> ParentHomeActivity::class.java
            else -> StudentHomeActivity::class.java
        }
        return Robolectric.buildActivity(home).setup().get()
    }

    /** Taps the drawer option titled [title] once the server's options are shown; the screen it opened. */
    fun tapDrawerOption(home: DrawerBaseActivity, title: String): Intent {
        val options = home.binding.recyclerView
        fun option() = (0 until (options.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            options.measure(0, 0)
            options.layout(0, 0, 1000, 4000)
            options.findViewHolderForAdapterPosition(position)?.itemView
                ?.takeIf { (it as? android.widget.TextView ?: it.findViewById(android.R.id.text1))?.text == title }
        }
        waitUntil { option() != null }
        option()!!.performClick()
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        return shadowOf(home).nextStartedActivity
    }
}
