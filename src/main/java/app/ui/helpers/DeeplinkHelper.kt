/*
 * openDeeplink is the entry point. It drops a null link, sends web links to ErrorLogger.openUrl,
 * hands the two sheet screens to showCategorySheet, and otherwise asks getDeeplinkIntent for an
 * intent and starts it. getDeeplinkIntent only builds the intent from the screen name, paramOne
 * and paramTwo, so callers that start the screen themselves can use it too. navigateTo,
 * handleDeeplink and getIntent are further names for these two methods and take no user type.
 */
package app.ui.helpers

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.drawer2.ViewModelFactory
import app.ui.sheets.CategorySelectDialog
import app.ui.sheets.SubjectChooserDialog
import callrequest.CallbackRequestActivity
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.creditmanagement.CreditManagementActivity
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.attendance.StudentAttendanceActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.ui.tutor.wallet.WalletActivity
import co.valmera.app.utils.AppConstants
import wellenia.presenter.CategoryCallback
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.renleRel.courseList.CourseListLiveActivity
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.ui.common.feedback.CustomerFeedbackActivity
import co.valmera.app.ui.common.renleRel.GlobalFolderActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/**
 * Opens in-app deeplinks: web links (a screen of "WEB" or an http(s) first parameter), then one
 * branch per app screen (the README lists the screen names); a screen not yet in the build is
 * logged.
 */
object DeeplinkHelper {

    /**
     * userType only changes the HOME screen; every other screen ignores it.
     */
    @JvmStatic
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, userType: Int? = null) {
        if (deeplink == null) return
        val param = deeplink.paramOne
        // This check comes before the screen name is read. Any link whose paramOne starts with
        // "http", including "https", therefore opens as a web link even if it names an app screen.
        // A WEB link with a null or blank paramOne opens nothing, because openUrl returns early.
        if (deeplink.screen == "WEB" || param?.startsWith("http") == true) {
            ErrorLogger.openUrl(context, param)
            return
        }
        // These two screens open a sheet rather than an activity, so they return before the intent
        // lookup.
        if (deeplink.screen == "CATEGORY_SELECT" || deeplink.screen == "SUBJECT_CHOOSER") return showCategorySheet(context, deeplink)
        val intent = getDeeplinkIntent(context, deeplink, userType)
        if (intent == null) {
            // An unknown screen only writes a debug log line; nothing opens.
            Log.d("DeeplinkHelper", "No screen yet for ${deeplink.screen} (user type $userType)")
            return
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Shows a category (or subject) sheet over a screen that takes its outcome. */
    private fun showCategorySheet(context: Context, deeplink: DeeplinkModel) {
        // The context must be both a FragmentActivity and a CategoryCallback, because it hosts the
        // sheet and also receives its outcome. If it is not both, nothing shows and nothing is
        // logged.
        val activity = context as? FragmentActivity ?: return
        val callback = context as? CategoryCallback ?: return
        // Both casts throw ClassCastException if the application is not a ValmeraApplication or
        // the factory is not a ViewModelFactory.
        val factory = (activity.application as ValmeraApplication).appComponent.viewModelFactory() as ViewModelFactory
        val sheet = if (deeplink.screen == "CATEGORY_SELECT") CategorySelectDialog(deeplink, factory, callback)
        else SubjectChooserDialog(deeplink, factory, callback)
        // The screen name serves as the fragment tag.
        sheet.show(activity.supportFragmentManager, deeplink.screen)
    }

    /**
     * navigateTo and handleDeeplink pass no user type, so a HOME link opened through them is
     * resolved with a null userType.
     */
    @JvmStatic
    fun navigateTo(context: Context, deeplink: DeeplinkModel?) = openDeeplink(context, deeplink)

    @JvmStatic
    fun handleDeeplink(context: Context, deeplink: DeeplinkModel?) = openDeeplink(context, deeplink)

    /**
     * Like getDeeplinkIntent with no user type; a web link or a sheet screen gives null here
     * because only app screens are mapped.
     */
    @JvmStatic
    fun getIntent(context: Context, deeplink: DeeplinkModel): Intent? = getDeeplinkIntent(context, deeplink)

    /** The screen an app deeplink opens, not yet started; null for a screen not in the build. */
    @JvmStatic
    fun getDeeplinkIntent(context: Context, deeplink: DeeplinkModel, userType: Int? = null): Intent? {
        val param = deeplink.paramOne
        // Most id screens parse paramOne with toIntOrNull and fall back to 0 when it is null or
        // not numeric; for example, "12a" becomes 0. COURSE falls back to -1, and SCREEN_PROFILE
        // passes null. GLOBAL_FOLDER splits on commas and drops parts that are not numbers, so "3,
        // 7,x" gives [3, 7] and a null paramOne gives an empty list. SCREEN_FREE_TESTS ignores
        // paramOne.
        return when (deeplink.screen) {
            "UTIL_LOGIN_REGISTRATION" -> LoginLandingActivity.createIntent(context)
            "SCREEN_BATCHES" -> student.batches.StudentBatchesActivity.createIntent(context)
            "SCREEN_TIMETABLE" -> timetable.TimetableActivity.createIntent(context)
            "SCREEN_ADD_CLASS" -> co.valmera.app.ui.tutor.createclass.CreateClassActivity.createIntent(context, param)
            "SCREEN_EDIT_CLASS" -> co.valmera.app.ui.tutor.createclass.UpdateClassActivity.createIntent(context, param, deeplink.paramTwo)
            "SCREEN_POSTERS" -> posters.PostersActivity.createIntent(context, param)
            "HOME" -> Intent(context, when (userType) {
                // Tutor and parent are matched by their AppConstants values; any other user type
                // opens the student home.
                AppConstants.UserType.TUTOR.value -> HomeActivity::class.java
                AppConstants.UserType.PARENT.value -> ParentHomeActivity::class.java
                else -> StudentHomeActivity::class.java
            })
            "AGORA_LIVE", "AGORA_NEW", "AGORA_SCHEDULED" -> LiveSessionActivity.createIntent(context, param)
            "SCREEN_ATTENDANCE" -> AttendanceActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_MY_ATTENDANCE" -> StudentAttendanceActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_HOMEWORK" -> StudentHomeworkDetailActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_PROFILE" -> UserProfileActivity.createIntent(context, param?.toIntOrNull(), deeplink.paramTwo)
            "SCREEN_ADD_HOMEWORK" -> AddHomeworkActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_EDIT_HOMEWORK" -> EditHomeworkActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_SETTINGS" -> SettingsActivity.createIntent(context)
            "SCREEN_HELP" -> CallbackRequestActivity.createIntent(context)
            "SCREEN_ENQUIRY" -> EnquiryDetailsActivity.createIntent(context, param?.toIntOrNull() ?: 0)
            "SCREEN_WALLET" -> WalletActivity.createIntent(context)
            "SCREEN_WALLET_HISTORY" -> TransactionsHistoryActivity.createIntent(context)
            "SCREEN_CREDITS" -> CreditManagementActivity.createIntent(context)
            "SCREEN_CREDIT_VALUES" -> CreditInfoActivity.createIntent(context)
            "COURSE" -> OnlineBatchDetailActivity.createIntent(context, param?.toIntOrNull() ?: -1, deeplink.paramTwo)
            "COURSE_LIST" -> Intent(context, CourseListLiveActivity::class.java)
            "COUPON_DETAILS" -> CouponDetails.createIntent(context, param)
            "CUSTOMER_FEEDBACK" -> CustomerFeedbackActivity.createIntent(context, param)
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
            "CHAT_PARTICIPANTS" -> chat.participants.ConversationParticipantsActivity.createIntent(context, param, deeplink.paramTwo)
            else -> null
        }
    }

    /** Plays a help video: its link, in whatever app handles it. */
    @JvmStatic
    fun openHelpVideo(context: Context, video: co.valmera.app.data.model.jwplayer.HelpVideoData) {
        // A null or blank url opens nothing, because openUrl returns early.
        ErrorLogger.openUrl(context, video.url)
    }

    /** Stores the access token of a new sign-in. */
    @JvmStatic
    fun saveAccessToken(accessToken: String) {
        // Goes through the DataManager held by ValmeraApplication.instance rather than an injected
        // one.
        ValmeraApplication.instance.dataManager.setAccessToken(accessToken)
    }
}
