package home

import api.AppApiHelper
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class DrawerOptionsTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun theDrawerShowsTheServersOptionsForTheUserAndATapOpensItsDeeplink() {
        HomeRobot.backend.drawerOption("Sign up", "UTIL_LOGIN_REGISTRATION", null, AppConstants.UserType.STUDENT.value)
        val home = HomeRobot.openHome(AppConstants.UserType.STUDENT.value)

        val opened = HomeRobot.tapDrawerOption(home, "Sign up")

        assertEquals(LoginLandingActivity::class.java.name, opened.component!!.className)
    }
}
