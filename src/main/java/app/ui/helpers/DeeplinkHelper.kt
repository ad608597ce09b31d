package app.ui.helpers

import android.app.Activity
import android.util.Log
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.loginV2.LoginLandingActivity

/**
 * Opens in-app deeplinks: web links (a screen of "WEB" or an http(s) first parameter) and the login
 * and registration (a guest signing up); the other app screens are added as they come into the
 * build.
 */
object DeeplinkHelper {

    @JvmStatic
    fun openDeeplink(activity: Activity, deeplink: DeeplinkModel?, userType: Int) {
        if (deeplink == null) return
        val param = deeplink.paramOne
        if (deeplink.screen == "WEB" || param?.startsWith("http") == true) {
            ErrorLogger.openUrl(activity, param)
        } else if (deeplink.screen == "UTIL_LOGIN_REGISTRATION") {
            activity.startActivity(LoginLandingActivity.createIntent(activity))
        } else {
            Log.d("DeeplinkHelper", "No screen yet for ${deeplink.screen} (user type $userType)")
        }
    }

    /** Stores the access token of a new sign-in. */
    @JvmStatic
    fun saveAccessToken(accessToken: String) {
        ValmeraApplication.instance.dataManager.setAccessToken(accessToken)
    }
}
