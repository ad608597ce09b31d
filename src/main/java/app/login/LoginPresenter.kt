/*
 * Turns a submitted OTP or Truecaller sign-in into a verification request and routes the outcome
 * to the home, sign-up or landing screen. onOTPSubmit picks the path; each path force-unwraps its
 * own view model (viewModel for OTP, otpViewModel for Truecaller) and observes the returned
 * observable with the activity as lifecycle owner. Progress is shown while loading and hidden on
 * success or error. After either of those, the observer is removed and navigate dispatches on the
 * LoginNavigation subtype carried in the data. navigateToHome additionally requires every non-null
 * view model to report a logged-in user.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import analytics.AnalyticsTracker
import app.drawer2.ErrorWrapper
import app.drawer2.ExceptionWrapper
import app.drawer2.SilentError
import app.ui.helpers.DeeplinkHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.truecaller.android.sdk.TrueProfile
import events.AnalyticsEvent
import utils.StringUtils
import otp.OtpResultCallback

class LoginPresenter(
    private val activity: BaseActivity, private val viewModel: OtpLoginViewModel?,
    private val otpViewModel: LoginViewModel?
) : OtpFragment.OtpSubmitListener {

    /**
     * The keyboard is hidden first. The Truecaller path wins whenever a profile or callback is
     * present; otp and contactNo are only used when both are null.
     */
    override fun onOTPSubmit(contactNo: String, otp: String, countryCode: Int, sessionId: Long, isFromBottomSheet: Boolean, profile: TrueProfile?, verificationCallback: OtpResultCallback?) {
        activity.hideKeyboard()
        when {
            // A profile takes precedence: if both a profile and a callback arrive, the callback is
            // dropped and null is passed in its place.
            profile != null -> verifyWithTrueCaller(countryCode, profile, null)
            verificationCallback != null -> verifyWithTrueCaller(countryCode, null, verificationCallback)
            else -> verifyContactOtp(contactNo, otp, countryCode, sessionId, isFromBottomSheet)
        }
    }

    /**
     *  NAVIGATION
     */

    fun navigate(navigation: LoginNavigation?) {
        // Null is a no-op, which lets callers pass through error data that carries no navigation.
        // Because the subclasses are open, a subclass instance still matches its parent's branch.
        when (navigation) {
            is LoginNavigation.Authenticated -> navigateToHome(navigation)
            is LoginNavigation.SignUp -> navigateToSignUp(navigation)
            is LoginNavigation.Snackbar -> navigateToLanding(navigation)
            null -> Unit
        }
    }

    /**
     * Leaves without navigating if any view model that is present says the user is not logged in.
     * Only the non-null ones are checked.
     */
    private fun navigateToHome(authenticated: LoginNavigation.Authenticated) {
        if ((viewModel != null && !viewModel.isLoggedIn())
            || (otpViewModel != null && !otpViewModel.isLoggedIn)
        )
            return

        try {
            // A failure to save the token is only printed; navigation continues regardless.
            DeeplinkHelper.saveAccessToken(authenticated.accessToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        startSubscriberUpdateService()
        // viewModel decides when present; otpViewModel is consulted only when viewModel is null.
        // In both, student is tested before parent, and anything else opens HomeActivity.
        val intent = when {
            viewModel == null -> {
                when {
                    otpViewModel!!.isStudent() -> {
                        // The APP_LAUNCH event is logged only on the student branch.
                        otpViewModel.logAnalyticsEvent(
                            AnalyticsEvent.APP_LAUNCH.getEventId(),
                            null,
                            null,
                            null,
                            null
                        )
                        Intent(activity, StudentHomeActivity::class.java)
                    }
                    otpViewModel.isParent() -> Intent(activity, ParentHomeActivity::class.java)
                    else -> Intent(activity, HomeActivity::class.java)
                }
            }
            viewModel.isStudent()-> {
                viewModel.logAnalyticsEvent(
                    AnalyticsEvent.APP_LAUNCH.getEventId(),
                    null,
                    null,
                    null,
                    null
                )
                Intent(activity, StudentHomeActivity::class.java)
            }
            viewModel.isParent() -> Intent(activity, ParentHomeActivity::class.java)
            else -> Intent(activity, HomeActivity::class.java)
        }
        // The chosen home screen starts a fresh task with everything below it cleared, so back
        // cannot return to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Passing the trial class request on to the home screen
        if (activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
            // The value is copied unchanged and only when the launching intent carried it.
            intent.putExtra(
                "OPEN_TRIAL_CLASS_REQUEST",
                activity.intent.getParcelableExtra<Parcelable>("OPEN_TRIAL_CLASS_REQUEST")
            )
        }

        activity.startActivity(intent)
        // One map is shared by both blocks below. If both view models are set, both run: logged_in
        // is tracked twice, and the second call carries TRUECALLER.
        val params = HashMap<String, Any>()
        if (this.viewModel != null) {
            AnalyticsTracker.setUser(
                this.viewModel.dataManager.getUserId(),
                this.viewModel.dataManager.getUserName(),
                this.viewModel.dataManager.getUserMobile(),
                activity
            )
            params["signup_source"] = AppConstants.SignupSource.DEFAULT.value
            AnalyticsTracker.trackEvent("logged_in", params, activity)
        }
        if (this.otpViewModel != null) {
            AnalyticsTracker.setUser(
                this.otpViewModel.getDataManager().getUserId(),
                this.otpViewModel.getDataManager().getUserName(),
                this.otpViewModel.getDataManager().getUserMobile(),
                activity
            )
            params["signup_source"] =
                AppConstants.SignupSource.TRUECALLER.value
            AnalyticsTracker.trackEvent("logged_in", params, activity)
        }

        // The login activity finishes right after starting home.
        activity.finish()
    }

    private fun navigateToSignUp(signUp: LoginNavigation.SignUp) {
        // Copies every RegistrationData field into its own string-keyed extra. The keys are plain
        // literals here, so renaming one changes what the launched screen receives.
        val intent: Intent = Intent(activity, SignUpActivityV2::class.java)
        val data = signUp.registrationData
        intent.putExtra("param_mobile_number_or_email", data.enteredMobileNumberOrEmail)
        intent.putExtra("param_login_type", data.logInType)
        intent.putExtra("param_details", data.user)
        intent.putParcelableArrayListExtra("param_country", data.countryResponse)
        intent.putExtra("param_country_code", data.countryCode)
        intent.putExtra("param_is_retry_via_call_enabled", data.isRetryViaCall)
        intent.putExtra("param_is_mobile_verification_required", data.isMobileVerificationRequired)
        intent.putExtra("param_session_id", data.sessionId)
        intent.putExtra("param_otp_token", data.otp)
        intent.putExtra("param_startedby_guest", data.isStartedByGuest)
        intent.putExtra("param_is_email_required", data.isEmailRequired)
        intent.putExtra("param_parent_login_available", data.isParentLogin)
        intent.putExtra("param_truecaller_profile", data.trueCallerProfile)
        intent.putExtra("param_sign_up_info_type", data.saveUserInfoType)
        intent.putExtra("param_is_secondary_visible", data.isSecondaryVisible)
        intent.putExtra("param_whatsapp_id", data.whatsappId)

        // The trial class request is forwarded here as well, the same way as on the home route.
        if (activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
            intent.putExtra(
                "OPEN_TRIAL_CLASS_REQUEST",
                activity.intent.getParcelableExtra<Parcelable>("OPEN_TRIAL_CLASS_REQUEST")

            )
        }

        // The screen is opened for a result with request code 1378, and this activity is not
        // finished. The result therefore comes back here rather than the task being replaced.
        activity.startActivityForResult(intent, 1378)
    }

    private fun navigateToLanding(snackbar: LoginNavigation.Snackbar) {
        // The task is cleared here as well, so the landing screen becomes the only screen.
        val intent = Intent(activity, LoginLandingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The message is attached only when it is non-null and non-empty; otherwise the landing
        // screen opens with no extra.
        if (StringUtils.isNotNullOrEmpty(snackbar.message)) intent.putExtra(
            "PARAM_SNACK_BAR",
            snackbar.message
        )
        activity.startActivity(intent)
    }

    /**
     * Requires a nonzero session id and a non-null otp. With sessionId 0L, for example, no request
     * is made and only a generic error message is shown. The request also states whether a trial
     * class request came with the launching intent.
     */
    private fun verifyContactOtp(
        contactNo: String,
        otp: String?,
        selectedCountryCode: Int,
        sessionId: Long,
        isFromBottomSheet: Boolean
    ) {
        if (sessionId != 0L && otp != null) {
            val verifiedUserObservable = viewModel!!.verifyOtp(
                contactNo, otp, selectedCountryCode, sessionId,
                viewModel.getBaseView().getOrgId(), activity.intent
                    .hasExtra("OPEN_TRIAL_CLASS_REQUEST")
            )
            // The observer is removed after SUCCESS or ERROR, so a later emission cannot navigate
            // or finish a second time. LOADING leaves it attached.
            verifiedUserObservable.observe(activity, {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        activity.hideProgress()
                        // When opened as a bottom sheet, nothing is navigated. The otp and session
                        // id go back to the caller as RESULT_OK. setResult only runs if the
                        // activity really is a LoginBottomSheetActivity, but finish runs either
                        // way.
                        if (isFromBottomSheet) {
                            val data = Intent()
                            data.putExtra("param_otp_token", otp)
                            data.putExtra("param_session_id", sessionId)
                            (activity as? LoginBottomSheetActivity)?.setResult(
                                Activity.RESULT_OK, data
                            )
                            activity.finish()
                        } else navigate(it.data as LoginNavigation?)
                        verifiedUserObservable.removeObservers(activity)
                    }
                    // The error is shown first. Outside the bottom sheet, navigate still runs with
                    // whatever data the error carries, and null changes nothing.
                    ResourceStatus.ERROR -> {
                        activity.hideProgress()
                        showError(it.error)
                        // The bottom-sheet caller gets RESULT_CANCELED with an empty intent, so it
                        // receives no otp or session id.
                        if (isFromBottomSheet) {
                            (activity as? LoginBottomSheetActivity)?.setResult(
                                Activity.RESULT_CANCELED, Intent()
                            )
                            activity.finish()
                        } else navigate(it.data as LoginNavigation?)
                        verifiedUserObservable.removeObservers(activity)
                    }

                    ResourceStatus.LOADING -> {
                        activity.showProgress()
                    }
                    else -> Unit
                }
            })
        } else {
            // The string is read through the application context rather than the activity.
            activity.showErrorMessage(ValmeraApplication.appContext.getString(R.string.error_occurred_please_try_again))
        }
    }

    /**
     * Uses otpViewModel, and takes the org id from its data manager. It has no bottom-sheet
     * branch, so both outcomes go straight to navigate.
     */
    private fun verifyWithTrueCaller(
        countryCode: Int,
        profile: TrueProfile?,
        verificationCallback: OtpResultCallback?
    ) {
        val verifiedUserObservable = otpViewModel!!.verifyTrueCallerUser(
            countryCode,
            otpViewModel.getDataManager().getOrgId(),
            profile,
            verificationCallback
        )
        verifiedUserObservable.observe(activity, {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    activity.hideProgress()
                    navigate(it.data as LoginNavigation?)
                    verifiedUserObservable.removeObservers(activity)
                }
                ResourceStatus.ERROR -> {
                    activity.hideProgress()
                    showError(it.error)
                    // navigate runs after the error is shown as well. A null navigation leaves the
                    // screen unchanged.
                    navigate(it.data as LoginNavigation?)
                    verifiedUserObservable.removeObservers(activity)
                }
                ResourceStatus.LOADING -> activity.showProgress()
                else -> Unit
            }
        })
    }

    /**
     * ERROR HANDLING
     */

    private fun showError(error: Throwable?) {
        // SilentError shows nothing. The wrappers show their inner message only when it is
        // non-null. Any other Throwable, or null, falls through silently.
        when (error) {
            is SilentError -> Unit
            is ExceptionWrapper -> error.exception?.message?.let {
                activity.showMessage(it)
            }
            is ErrorWrapper -> error.exception?.errorMessage?.let {
                activity.showMessage(it)
            }
        }
    }

    private fun startSubscriberUpdateService() {
        // Started from navigateToHome before the home intent is built. PARAM_TYPE is the only
        // extra, with a fixed value of 4.
        val intent = Intent(activity, SubscriberUpdateService::class.java)
        intent.putExtra(
            "PARAM_TYPE",
            4
        )
        activity.startService(intent)
    }
}
