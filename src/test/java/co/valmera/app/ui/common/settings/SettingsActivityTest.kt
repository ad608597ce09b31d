/*
 * Checks the settings screen against the backend's Settings area for a student: a switch is stored
 * on the device only once the server accepts it, and the device that the home registered is
 * removed once, a second try showing the server's error. area.devicesOf and area.settingOf read,
 * per access token, what actually reached the server. The second test has the server refuse the
 * change and checks that the switch turns back and nothing is stored on either side.
 */
package co.valmera.app.ui.common.settings

import android.widget.CompoundButton
import api.AppApiHelper
import backend.Settings
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.openFromDrawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class SettingsActivityTest {

    private val dataManager get() = ValmeraApplication.instance.dataManager
    /**
     * A getter, so each read uses the backend HomeRobot holds at that moment.
     */
    private val area get() = Settings.of(HomeRobot.backend)

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openSettings(): SettingsActivity {
        return HomeRobot.openFromDrawer(AppConstants.UserType.STUDENT.value, "Settings", SettingsActivity::class.java)
    }

    @Test
    fun aSwitchIsStoredOnceTheServerTakesItAndTheDeviceTheHomeRegisteredIsRemovedOnce() {
        val settings = openSettings()
        val token = dataManager.getAccessToken()
        // The home registers the device asynchronously, so the id is empty until that call comes
        // back.
        HomeRobot.waitUntil { dataManager.getDeviceId().isNotEmpty() }
        // Exactly one device, the one this run registered, is known for the token.
        assertEquals(setOf(dataManager.getDeviceId()), area.devicesOf(token))

        settings.findViewById<CompoundButton>(R.id.switch_sms).performClick()
        // The local value turns YES only after the server's answer, and the server then holds 1
        // for sms.
        HomeRobot.waitUntil { dataManager.getSmsSetting() == AppConstants.CategorySelectionState.YES.value }
        assertEquals(1, area.settingOf(token, "sms"))

        settings.findViewById<android.view.View>(R.id.btn_remove_device).performClick()
        HomeRobot.waitUntil { ShadowToast.showedToast(settings.getString(R.string.device_removed)) }
        // Checked after the toast, which shows only once the server has dropped the device.
        assertTrue(area.devicesOf(token).isEmpty())
        settings.findViewById<android.view.View>(R.id.btn_remove_device).performClick()
        // The device is already gone, so the second removal shows the server's message instead.
        HomeRobot.waitUntil { ShadowToast.showedToast("No such device") }
        assertTrue(ShadowToast.showedToast("No such device"))
    }

    @Test
    fun aSwitchTheServerRefusesIsNotStoredAndTurnsBack() {
        // With this org setting the server refuses the sms change.
        HomeRobot.backend.orgSettings.addProperty("creditsExhausted", 1)
        val settings = openSettings()
        val sms = settings.findViewById<CompoundButton>(R.id.switch_sms)

        sms.performClick()
        // The switch flips on the click and back once the refusal arrives.
        HomeRobot.waitUntil { !sms.isChecked }

        assertFalse(sms.isChecked)
        assertFalse(settings.presenter.isSmsEnabled())
        // Null means the server stored no sms setting for the token.
        assertNull(area.settingOf(dataManager.getAccessToken(), "sms"))
    }
}
