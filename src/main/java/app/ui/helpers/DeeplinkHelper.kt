package app.ui.helpers

import android.content.Context
import android.content.Intent
import android.util.Log
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.renleRel.courseList.CourseListLiveActivity
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.ui.common.feedback.CustomerFeedbackActivity

/**
 * Opens in-app deeplinks: web links (a screen of "WEB" or an http(s) first parameter), then one
 * branch per app screen (the README lists the screen names); a screen not yet in the build is
 * logged.
 */
object DeeplinkHelper {

    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int? = null) {
        if (deeplink == null) return
        val param = deeplink.paramOne
        if (deeplink.screen == "WEB" || param?.startsWith("http") == true) {
            ErrorLogger.openUrl(context, param)
            return
        }
        val intent = getDeeplinkIntent(context, deeplink)
        if (intent == null) {
            Log.d("DeeplinkHelper", "No screen yet for ${deeplink.screen} (user type $userType)")
            return
        }
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun navigateTo(context: Context, deeplink: DeeplinkModel?) = openDeeplink(context, deeplink)

    @JvmStatic
    fun handleDeeplink(context: Context, deeplink: DeeplinkModel?) = openDeeplink(context, deeplink)

    @JvmStatic
    fun getIntent(context: Context, deeplink: DeeplinkModel): Intent? = getDeeplinkIntent(context, deeplink)

    /** The screen an app deeplink opens, not yet started; null for a screen not in the build. */
    @JvmStatic
    fun getDeeplinkIntent(context: Context, deeplink: DeeplinkModel): Intent? {
        val param = deeplink.paramOne
        return when (deeplink.screen) {
            "UTIL_LOGIN_REGISTRATION" -> LoginLandingActivity.createIntent(context)
            "COURSE" -> OnlineBatchDetailActivity.createIntent(context, param?.toIntOrNull() ?: -1, deeplink.paramTwo)
            "COURSE_LIST" -> Intent(context, CourseListLiveActivity::class.java)
            "COUPON_DETAILS" -> CouponDetails.createIntent(context, param)
            "CUSTOMER_FEEDBACK" -> CustomerFeedbackActivity.createIntent(context, param)
            else -> null
        }
    }

    /** Stores the access token of a new sign-in. */
    @JvmStatic
    fun saveAccessToken(accessToken: String) {
        ValmeraApplication.instance.dataManager.setAccessToken(accessToken)
    }
}
