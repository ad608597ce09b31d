package app.ui.helpers

import android.content.Context
import android.content.Intent
import android.util.Log
import callrequest.CallbackRequestActivity
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.creditmanagement.CreditManagementActivity
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.ui.tutor.wallet.WalletActivity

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
            "SCREEN_SETTINGS" -> SettingsActivity.createIntent(context)
            "SCREEN_HELP" -> CallbackRequestActivity.createIntent(context)
            "SCREEN_ENQUIRY" -> EnquiryDetailsActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_WALLET" -> WalletActivity.createIntent(context)
            "SCREEN_WALLET_HISTORY" -> TransactionsHistoryActivity.createIntent(context)
            "SCREEN_CREDITS" -> CreditManagementActivity.createIntent(context)
            "SCREEN_CREDIT_VALUES" -> CreditInfoActivity.createIntent(context)
            else -> null
        }
        if (intent == null) {
            Log.d("DeeplinkHelper", "No screen yet for ${deeplink.screen} (user type $userType)")
            return
        }
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Stores the access token of a new sign-in. */
    @JvmStatic
    fun saveAccessToken(accessToken: String) {
        ValmeraApplication.instance.dataManager.setAccessToken(accessToken)
    }
}
