/*
 * Checks where the splash screen sends the user by starting it under Robolectric against a local
 * backend stub and reading the first screen it launches. Each test sets up the app's data manager
 * before the splash is built, so the stored token, user type and logged-in mode decide the route.
 * With nothing stored, the user lands on the login landing screen, and a token the stub does not
 * accept also ends there.
 */
package co.valmera.app.ui.common.splash

import android.content.Intent
import android.os.Looper
import backend.BackendStub
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.utils.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KSplashActivityTest {

    private lateinit var backend: BackendStub

    /** The app's server setting, api_base_url, names port 8080 on this machine. */
    @Before
    fun start() {
        // A fresh stub is started before every test and stopped after it in stop(), so each test
        // gets its own.
        backend = BackendStub.start(8080)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Builds and resumes the splash, then polls for up to ten seconds. Each pass drains the main
     * looper so posted callbacks run and returns the first started intent; otherwise it sleeps 20
     * ms so network work can finish. If nothing has launched by the deadline, the test fails.
     */
    private fun nextScreen(): Intent {
        val activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the splash opened no screen")
    }

    @Test
    fun aSignedInUserGoesStraightToTheirHome() {
        val dataManager = (RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager
        // The token comes from the stub's own sign-in, so the stub accepts it, unlike the token in
        // the last test.
        dataManager.setAccessToken(backend.signIn("919800000001", "Ravi", AppConstants.UserType.STUDENT.value))
        dataManager.setUserType(AppConstants.UserType.STUDENT.value)
        dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)

        assertEquals(StudentHomeActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun aNewUserGoesToTheLandingScreen() {
        assertEquals(LoginLandingActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun aSignedInUserWhoseSessionTheServerRejectsGoesToTheLandingScreen() {
        val dataManager = (RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager
        // "expired" is not a token the stub issued, and no user type is set, so the splash must
        // fall back to the landing screen.
        dataManager.setAccessToken("expired")
        dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)

        assertEquals(LoginLandingActivity::class.java.name, nextScreen().component!!.className)
    }
}
