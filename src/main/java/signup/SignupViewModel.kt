/*
 * Sends a signup request built from the screen's inputs and turns the outcome into navigation and
 * a LiveData state. requestLogin posts loading, builds the JSON body with buildLoginBody, and
 * subscribes to dataManager.signUpUser on the io scheduler, with results delivered on the ui
 * scheduler; compositeDisposable holds the subscription. A successful response is parsed into
 * login details, which are stored before the matching home screen opens, and a 400 HTTP error
 * sends the state back to OTP entry. Messages, navigation and error handling are delegated to
 * base, which also implements BaseViewModelContract for this class.
 */
package signup

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.signup.SignupState
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.truecaller.android.sdk.TrueProfile
import common.BaseViewModelContract
import app.drawer2.Resource
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import com.google.gson.JsonObject
import javax.inject.Inject

class SignupViewModel @Inject constructor(
        val dataManager: DataManager,
        private val compositeDisposable: CompositeDisposable,
        private val schedulerProvider: SchedulerProvider,
        private val base: BaseView
) : ViewModel(), BaseViewModelContract by base {

    /**
     * Kotlin runs init blocks and property initializers in source order, so resultState below is
     * not yet assigned while attach runs.
     */
    init {
        base.attach(this)
    }

    /**
     * Holds the latest signup state; callers observe it read-only through getResultState.
     */
    private val resultState: MutableLiveData<Resource<SignupState>> = MutableLiveData()

    fun requestLogin(type: Int,
                     profileName: String?,
                     countryExt: String?,
                     mobile: String?,
                     email: String?,
                     otp: String?,
                     sessionId: Long?,
                     profile: TrueProfile?,
                     whatsappId: String?) {
        // LiveData.setValue must run on the main thread, so requestLogin has to be called from it;
        // the callbacks are observed on the ui scheduler for the same reason.
        resultState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.signUpUser(buildLoginBody(type, profileName, countryExt, mobile, email, otp, sessionId, profile, whatsappId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onLoginSuccess(this, it)
                }, {
                    onLoginError(this, it)
                }))
    }

    private fun buildLoginBody(type: Int,
                               profileName: String?,
                               countryExt: String?,
                               mobile: String?,
                               email: String?,
                               otp: String?,
                               sessionId: Long?,
                               profile: TrueProfile?,
                               whatsappId: String?): JsonObject {
        // The body carries type, name, a nested contact object with countryExt, mobile and email,
        // orgId and fingerprintId, then the route-specific fields and an optional guestToken; Gson
        // stores a null argument to addProperty as a JSON null entry rather than leaving the key
        // out.
        val body = JsonObject()
        body.addProperty("type", type)
        body.addProperty("name", profileName)
        val contact = JsonObject()
        contact.addProperty("countryExt", countryExt)
        contact.addProperty("mobile", mobile)
        contact.addProperty("email", email)
        body.add("contact", contact)
        body.addProperty("orgId", base.getOrgId())
        body.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        // Verified via Truecaller profile, WhatsApp id or OTP session
        if (profile != null) {
            body.add("trueCallerProfile", Gson().toJsonTree(profile))
        } else {
            if (whatsappId == null) {
                body.addProperty("otp", otp)
                body.addProperty("sessionId", sessionId)
            } else {
                body.addProperty("whatsappId", whatsappId)
                body.addProperty("newOtpLessURL", true)
            }
        }
        val guestToken = dataManager.getGuestToken()
        // guestToken is the one field added only when present, so a missing token leaves its key
        // out of the body.
        if (guestToken != null) {
            body.addProperty("guestToken", guestToken)
        }
        return body
    }

    fun getResultState(): LiveData<Resource<SignupState>> = resultState

    fun isValidEmail(email: String?): Boolean {
        // Null or empty input returns false before the matcher runs; otherwise the whole string
        // must match the platform's email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun storeUserSession(details: UserLoginDetails) {
        base.storeUserSession(details)
    }

    fun storeUserDetails(details: UserLoginDetails) {
        base.storeUserDetails(details)
    }

    fun openParentHome(details: ParentLoginDetails) {
        base.openParentHome(details)
    }

    fun openStudentHome(details: StudentLoginDetails) {
        base.openStudentHome(details)
    }

    fun openTutorHome(details: TutorLoginDetails) {
        base.openTutorHome(details)
    }

    private fun onLoginSuccess(viewModel: SignupViewModel, body: JsonObject) {
        val details = UserLoginDetails.parseUserDetailsV2(body)
        // A response that cannot be parsed shows a generic error and returns without storing
        // anything or updating resultState, which then stays at loading.
        if (details == null) {
            viewModel.base.showErrorMessage(ValmeraApplication.appContext.getString(R.string.error_logging_in))
            return
        }
        // The notification count, the user details and the session are saved in this order, all
        // before any home screen opens.
        viewModel.dataManager.setNotificationCount(UserLoginDetails.parseNotificationCount(details))
        viewModel.storeUserDetails(details)
        viewModel.storeUserSession(details)
        val type = details.user.type
        // Each cast assumes parseUserDetailsV2 returned the subclass that matches user.type; a
        // type that matches none of the three opens no screen, yet OPEN_HOME is still posted
        // below.
        if (type == AppConstants.UserType.TUTOR.value) {
            viewModel.openTutorHome(details as TutorLoginDetails)
        } else if (type == AppConstants.UserType.STUDENT.value) {
            viewModel.openStudentHome(details as StudentLoginDetails)
        } else if (type == AppConstants.UserType.PARENT.value) {
            viewModel.openParentHome(details as ParentLoginDetails)
        }
        viewModel.resultState.setValue(Resource.success(SignupState.OPEN_HOME))
    }

    private fun onLoginError(viewModel: SignupViewModel, throwable: Throwable) {
        // as? yields null for any throwable that is not a RetrofitException, so such failures take
        // the else branch with a null error.
        val error: RetrofitException? = throwable as? RetrofitException
        // A 400 HTTP response is treated as a rejected code: an invalid-OTP dialog is shown and
        // OPEN_OTP is posted wrapped in success rather than error.
        if (error != null && error.getCode() == 400
                && error.isHttpError()) {
            viewModel.base.showMessage(BaseView.Message.Dialog2.ErrorDialog(ValmeraApplication.appContext.getString(R.string.invalid_otp_try_again)))
            viewModel.resultState.setValue(Resource.success(SignupState.OPEN_OTP))
        } else {
            // Every other failure goes to the delegated handleError and ends in an error state
            // with no payload.
            viewModel.handleError(error, null, null)
            viewModel.resultState.setValue(Resource.error(null))
        }
    }
}
