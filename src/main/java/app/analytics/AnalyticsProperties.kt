/*
 * Builds a flat map of analytics properties describing the organisation, the current user, the
 * device and the build. Most user values come from the "valmera_pref" preferences, and the build
 * flags come from string resources. Each call creates a new map, so a caller can change the result
 * without affecting later calls.
 */
package app.analytics

import android.content.Context
import config.AppConfig
import com.draw.vj.R
import device.DeviceInfo
import utils.StringUtils
import java.util.HashMap

object AnalyticsProperties {

    fun buildAnalyticsProperties(ctx: Context): HashMap<String, Any> {
        val properties = HashMap<String, Any>()
        // Missing keys fall back to the default in each get call, such as -1 for the user type and
        // the user id, so those keys still get a value before any user is stored.
        val sharedPreferences = ctx.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        properties["org_id"] = AppConfig.orgId().toInt()
        properties["org_code"] = AppConfig.orgCode()
        properties["org_name"] = ctx.resources.getString(R.string.app_name)
        properties["user_type"] = sharedPreferences.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
        properties["premium_status"] = StringUtils.intToBoolean(sharedPreferences.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", 0))
        properties["user_name"] = sharedPreferences.getString("PREF_KEY_CURRENT_USER_NAME", null) ?: ""

        // cp_user_id is added only when StringUtils does not treat the stored user type as a tutor
        // type; otherwise the key is absent from the map.
        if (!StringUtils.isTutorUserType(sharedPreferences.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))) {
            properties["cp_user_id"] = sharedPreferences.getInt("PREF_KEY_CURRENT_USER_ID", -1)
        }
        // With no stored id the default -1 gives -1 % 2 == -1 in Kotlin, so the flag is false; an
        // id of 42 gives true.
        properties["is_user_id_even"] = sharedPreferences.getInt("PREF_KEY_CURRENT_USER_ID", -1) % 2 == 0
        properties["is_active_subscriber"] = StringUtils.intToBoolean(sharedPreferences.getInt("PREF_KEY_IS_ACTIVE_SUBSCRIBER", -1))
        properties["cp_sdk_source"] = "android"
        properties["android_version"] = DeviceInfo.androidVersion()
        properties["webview_version"] = DeviceInfo.webViewVersion(ctx)
        properties["chrome_version"] = DeviceInfo.chromeVersion(ctx)
        properties["is_apk"] = StringUtils.stringToBoolean(ctx.resources.getString(co.alicia.zedi.R.string.is_apk))
        properties["app_version"] = AppConfig.appVersion()

        // Screen density is read from a second file, "valmera_pref_app", only when the is_apk
        // resource reads as true and the stored value is non-empty; the "Universal" fallback
        // applies only if the second read returns null.
        if (StringUtils.stringToBoolean(ctx.resources.getString(co.alicia.zedi.R.string.is_apk))) {
            val preferences = ctx.getSharedPreferences("valmera_pref_app", Context.MODE_PRIVATE)
            if (StringUtils.isNotNullOrEmpty(preferences.getString("PREF_KEY_SCREEN_DENSITY", null))) {
                properties["screen_density"] = preferences.getString("PREF_KEY_SCREEN_DENSITY", "Universal") ?: "Universal"
            }
        }
        return properties
    }
}
