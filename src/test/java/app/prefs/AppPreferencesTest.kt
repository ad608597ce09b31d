package app.prefs

import co.valmera.app.data.model.splash.OrgSettingsResponse.OrgSettings
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    private fun prefs(): UserPrefs = AppPreferences(RuntimeEnvironment.getApplication(), "user_file", "common_file")

    @Test
    fun settingsOfEachKindAreReadBackFromTheStoredFiles() {
        val written = prefs()
        written.setAccessToken("token-1")
        written.setUserId("42")
        written.setNotificationsOn(false)
        written.setThemeMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        written.setOrgSettings(OrgSettingsResponse().apply {
            data = OrgSettings().apply { countryISO = "91"; mobileRegex = "^[0-9]{10}$"; guestLoginEnabled = 1 }
        })

        val read = prefs()
        assertEquals("token-1", read.getAccessToken())
        assertEquals("42", read.getUserId())
        assertFalse(read.isNotificationsOn())
        assertEquals(AppConstants.LoggedInMode.MODE_LOGGED_IN.type, read.getThemeMode())
        val settings = read.getOrgSettings()!!.data!!
        assertEquals("91", settings.countryISO)
        assertEquals("^[0-9]{10}$", settings.mobileRegex)
        assertEquals(1, settings.guestLoginEnabled)
    }

    @Test
    fun eachSetterChangesOnlyItsOwnSetting() {
        val prefs = prefs()
        prefs.setUserId("7")
        prefs.setAccessToken("token-2")
        prefs.setNotificationsOn(true)
        assertEquals("7", prefs.getUserId())
        assertTrue(prefs.isNotificationsOn())
        assertNull(prefs.getOrgSettings())
    }

    @Test
    fun clearingTheCacheForgetsTheSignedInUser() {
        val prefs = prefs()
        prefs.setAccessToken("token-3")
        prefs.setUserId("9")
        prefs.clearCache()
        assertEquals("", prefs.getAccessToken().orEmpty())
        assertEquals("", prefs.getUserId())
    }
}
