/*
 * Tests the student home's drawer under Robolectric, with the sign-in written straight into the
 * application's data manager rather than typed into a login screen. Each test fills the data
 * manager with a token, user type and logged-in mode, marks the details as preloaded, builds the
 * home activity, and then reads the drawer's views or the intent a drawer button starts. The
 * @After hook clears the preloaded flag.
 */
package home

import android.widget.TextView
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.utils.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StudentHomeDrawerTest {

    /**
     * isPreloaded is set on the class, not on the app instance, so it is reset after each test.
     */
    @After
    fun reset() {
        ValmeraApplication.isPreloaded = false
    }

    @Test
    fun aSignedInStudentSeesTheirNameInTheDrawer() {
        val app = RuntimeEnvironment.getApplication() as ValmeraApplication
        app.dataManager.apply {
            setAccessToken("token-student-1")
            setUserId(41)
            setUserName("Asha Verma")
            setUserType(AppConstants.UserType.STUDENT.value)
            setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        }
        // The details count as preloaded, so the home fetches nothing at start.
        ValmeraApplication.isPreloaded = true

        val activity = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()

        // The name is read twice, once through the binding and once by view id, so both ways of
        // reaching the drawer's name view must show the stored user name.
        assertEquals("Asha Verma", activity.binding.nameText.text.toString())
        assertEquals("Asha Verma", activity.findViewById<TextView>(R.id.home_user_name).text.toString())
    }

    @Test
    fun aGuestIsOfferedTheLoginFromTheDrawer() {
        val app = RuntimeEnvironment.getApplication() as ValmeraApplication
        app.dataManager.apply {
            setAccessToken("token-guest-1")
            setUserName("Guest")
            setUserType(AppConstants.UserType.GUEST.value)
            setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        }
        ValmeraApplication.isPreloaded = true

        val activity = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        activity.binding.guestLoginButton.performClick()

        // shadowOf records the started intent instead of launching it, so the test checks which
        // screen the guest button asks for without opening it.
        assertEquals(LoginLandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
