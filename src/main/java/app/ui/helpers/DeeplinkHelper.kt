package app.ui.helpers

import android.content.Context
import android.content.Intent
import android.util.Log
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.renleRel.GlobalFolderActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/**
 * Opens in-app deeplinks: web links (a screen of "WEB" or an http(s) first parameter), then one
 * branch per app screen (the README lists the screen names); a screen not yet in the build is
 * logged.
 */
object DeeplinkHelper {

    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int?) {
        if (deeplink == null) return
        val param = deeplink.paramOne
        if (deeplink.screen == "WEB" || param?.startsWith("http") == true) {
            ErrorLogger.openUrl(context, param)
            return
        }
        val intent: Intent? = when (deeplink.screen) {
            "UTIL_LOGIN_REGISTRATION" -> LoginLandingActivity.createIntent(context)
            "SCREEN_MATERIAL" -> MultilevelFolderDetailsActivity.createIntent(context,
                MultilevelFolderDetailsActivity.STUDY_MATERIAL, param)
            "SCREEN_VIDEOS" -> MultilevelFolderDetailsActivity.createIntent(context,
                MultilevelFolderDetailsActivity.VIDEOS, param)
            "SCREEN_FREE_TESTS" -> MultilevelFolderDetailsActivity.createIntent(context,
                MultilevelFolderDetailsActivity.FREE_TESTS, null)
            "SCREEN_BATCH_TESTS" -> MultilevelFolderDetailsActivity.createIntent(context,
                MultilevelFolderDetailsActivity.BATCH_TESTS, param)
            "GLOBAL_FOLDER" -> GlobalFolderActivity.createIntent(context,
                ArrayList(param.orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }))
            else -> null
        }
        if (intent == null) {
            Log.d("DeeplinkHelper", "No screen yet for ${deeplink.screen} (user type $userType)")
            return
        }
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Plays a help video: its link, in whatever app handles it. */
    @JvmStatic
    fun openHelpVideo(context: Context, video: co.valmera.app.data.model.jwplayer.HelpVideoData) {
        ErrorLogger.openUrl(context, video.url)
    }

    /** Stores the access token of a new sign-in. */
    @JvmStatic
    fun saveAccessToken(accessToken: String) {
        ValmeraApplication.instance.dataManager.setAccessToken(accessToken)
    }
}
