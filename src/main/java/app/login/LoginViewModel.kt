/*
 * Runs the login screen's network calls with RxJava: each request runs on the io scheduler, is
 * observed on the ui scheduler, and reports its outcome through LiveData as a Resource in the
 * loading, success or error state. The org-id login feeds loginResult. The phone-profile flow
 * feeds loginState and ends in one of three ways: it logs in a signed-up user, registers a known
 * user directly through submitRegistration, or asks the screen to collect registration data.
 * Parsed user details always reach the delegate's handlers in the same order: user, then login,
 * then role-specific. Org settings fetched here are cached in the DataManager, and the
 * registration decisions later read them back. Every subscription is added to the one injected
 * CompositeDisposable.
 */
package app.login

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.drawer2.BaseView
import app.drawer2.Resource
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import app.data.DataManager
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView as BaseViewDelegate
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.ui.helpers.BatchProgressViewHolder
import co.valmera.app.utils.AppConstants
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.truecaller.android.sdk.TrueProfile
import otp.OtpResultCallback
import event.Event
import javax.inject.Inject
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import utils.StringUtils

/**
 * Kotlin class delegation supplies the BaseView interface from the injected delegate, so any
 * member not overridden here goes straight to it, just like the explicit pass-through methods
 * below.
 */
class LoginViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val phoneUtil: BatchProgressViewHolder,
    private val base: BaseViewDelegate,
): ViewModel(), BaseView by base {

    /**
     * Written only by fetchLoginDetails and its two callbacks, and exposed read-only through
     * getLoginResult.
     */
    private val loginResult = MutableLiveData<Resource<UserLoginDetails>>()

    private val orgSettingsResult = MutableLiveData<Resource<OrgSettingsResponse>>()
    /**
     * Success posts an Event built from true and the payload; failure posts one built from false
     * and null.
     */
    private var forceUpdateResult = MutableLiveData<Event<ForceUpdateModel.ForceUpdate>>()

    /**
     * Shared by verifyTrueCallerUser, submitRegistration and their callbacks. verifyTrueCallerUser
     * returns this same instance, so repeated calls reuse one LiveData, and a new observer first
     * receives whatever value was posted last.
     */
    private val loginState: MutableLiveData<Resource<LoginState>> = MutableLiveData()
    /**
     * Nothing in this class reads or changes this flag except its getter and setter.
     */
    private var retryInProgress = false

    fun handleLoginDetails(response: UserLoginDetails) = base.handleLoginDetails(response)
    fun handleUserDetails(response: UserLoginDetails) = base.handleUserDetails(response)
    fun handleGuestDetails(response: GuestLoginDetails) = base.handleGuestDetails(response)
    fun handleTutorDetails(it: TutorLoginDetails) = base.handleTutorDetails(it)
    fun handleParentDetails(it: ParentLoginDetails) = base.handleParentDetails(it)
    fun handleStudentDetails(it: StudentLoginDetails) = base.handleStudentDetails(it)

    init {
        // Hands this instance to the delegate during construction, before any request method can
        // run.
        base.register(this)
    }

    /**
     * Computed on every read by comparing the stored login mode with the logged-in mode's type.
     */
    override val isLoggedIn get() = dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    fun isStudent() = base.isStudent()
    fun isParent() = base.isParent()
    fun isGuest() = base.isGuestLoggedIn()
    fun logAnalyticsEvent(name: String, attributes: Map<String, Any?>?, category: String?, label: String?, value: Long?) =
        base.logAnalyticsEvent(name, attributes, category, label, value)

    /**
     * Sends a body holding only the org id; for example, orgId 12 becomes {"orgId":12}.
     */
    fun fetchLoginDetails(orgId: Int) {
        // setValue must run on the main thread, so this method must be called from there. Loading
        // is posted before the request starts.
        loginResult.setValue(Resource.loading())

        val jsonObject = JsonObject()
        jsonObject.addProperty("orgId", orgId)

        compositeDisposable.add(dataManager.getLoginDetails(jsonObject)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onUserLoginSuccess(it) }, { onUserLoginError(it) }))
    }

    /**
     * A null parse becomes the generic error. Otherwise the handlers run in order and success is
     * posted last, after the delegate has seen the details.
     */
    private fun onUserLoginSuccess(result: JsonObject?) {
        val userDetails = UserLoginDetails.parseUserDetailsV2(result)
        if (userDetails == null) {
            loginResult.setValue(Resource.error(Error(ValmeraApplication.getContext().getString(R.string.error_occured))))
            return
        }
        handleUserDetails(userDetails)
        handleLoginDetails(userDetails)
        // For the guest type the details are cast to GuestLoginDetails, so the parsed object must
        // be that subtype for this cast to succeed.
        if (userDetails.user.type == AppConstants.UserType.GUEST.value) {
            handleGuestDetails(userDetails as GuestLoginDetails)
        }
        loginResult.setValue(Resource.success(userDetails))
    }

    private fun onUserLoginError(e: Throwable?) {
        // The throwable is ignored, so every failure produces the same generic message.
        loginResult.setValue(Resource.error(Error(ValmeraApplication.getContext().getString(R.string.error_occured))))
    }

    fun getLoginResult(): LiveData<Resource<UserLoginDetails>> {
        return loginResult
    }

    fun setRetryInProgress(value: Boolean) {
        retryInProgress = value
    }

    fun subscribeToUnregisteredTopics(orgCode: String) {
        FirebaseMessaging.getInstance().subscribeToTopic("unregistered_user")
        // The topic is prefixed with the org code; for example, orgCode "abc" gives
        // "abc_unregistered_user". Neither subscription is awaited.
        FirebaseMessaging.getInstance().subscribeToTopic("${orgCode}_unregistered_user")
    }


    /**
     * Posts loading, sends the OTP-less request, and returns loginState. Later success or error
     * values arrive on it through onTrueCallerUserFetched, submitRegistration or
     * onTrueCallerUserError.
     */
    fun verifyTrueCallerUser(
        type: Int,
        orgId: Int,
        profile: TrueProfile?,
        trueCallerInfo: OtpResultCallback?,
    ): LiveData<Resource<LoginState>> {
        loginState.setValue(Resource.loading())
        val phoneNumber: String? =
            profile?.let { phoneUtil.parsePhoneNumber(it.phoneNumber, it.countryCode) }
        // Built only the first time a branch reads .value. The success and error callbacks share
        // this one Lazy, so the user and country list set on it later appear in the
        // RegistrationData that gets posted. Org-settings fields are read at build time, and the
        // NO or INVALID defaults fill in when the settings or a field are missing.
        val lazyData = lazy {
            RegistrationData(
                phoneNumber = phoneNumber,
                emailRequired = getOrgSettings()?.data?.isEmailRequired
                    ?: AppConstants.CategorySelectionState.NO.value,
                isParentLoginAvailable = getOrgSettings()?.data?.isParentLoginAvailable
                    ?: AppConstants.CategorySelectionState.NO.value,
                type = type,
                isRetryViaCallEnabled = getOrgSettings()?.data?.isRetryViaCallEnabled
                    ?: AppConstants.CategorySelectionState.NO.value,
                isMobileVerificationRequired = getOrgSettings()?.data
                    ?.isMobileVerificationRequired
                    ?: AppConstants.CategorySelectionState.NO.value,
                isFullVerificationWithOTPRequired = AppConstants.CategorySelectionState.NO.value,
                trueProfile = profile,
                enteredCountryCode = getOrgSettings()?.data?.countryCode,
                isSecondary = getOrgSettings()?.data?.saveUserInfoType
                    ?: AppConstants.CategorySelectionState.INVALID.value,
                isSecondary1Required = getOrgSettings()?.data?.isSecondaryVisible
                    ?: AppConstants.CategorySelectionState.INVALID.value,
                whatsAppId = trueCallerInfo?.getWhatsappId()
            )
        }

        compositeDisposable.add(
            dataManager.otpLessLogin(buildOtpLessRequest(profile, trueCallerInfo?.getWhatsappId(), orgId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        onTrueCallerUserFetched(
                            retrofitResponse = it,
                            lazyRegistrationData = lazyData,
                            trueProfile = profile,
                            trueCallerInfo = trueCallerInfo
                        )
                    },
                    { onTrueCallerUserError(lazyData, it) },
                )
        )

        return loginState
    }

    private fun onTrueCallerUserFetched(
        retrofitResponse: JsonObject, trueProfile: TrueProfile?,
        trueCallerInfo: OtpResultCallback?,
        lazyRegistrationData: Lazy<RegistrationData>
    ) {
        // This is null when the response holds no user. In that case the when below falls to the
        // registration-required branch.
        val existingUser = UserLoginDetails.parseUser(retrofitResponse)

        // Reading .value here forces the lazy build. The user is attached, and the mobile field is
        // filled only when a WhatsApp id exists. For that field removePrefix("91") turns
        // "919876543210" into "9876543210" and leaves any number without that prefix unchanged.
        existingUser?.let { user ->
            lazyRegistrationData.value.user = user
            trueCallerInfo?.getWhatsappId()?.let {
                lazyRegistrationData.value.enteredMobileNumberOrEmail =
                    user.fullMobileNo?.removePrefix("91")
            }
        }

        // The country list is copied only when the response carries one.
        UserLoginDetails.parseCountryList(retrofitResponse)?.let {
            lazyRegistrationData.value.countryResponse = it
        }

        when {
            // Three outcomes follow. A signed-up existing user is logged in. An existing user who
            // is not signed up is registered directly when email is not required or already
            // present. Every other case posts RegistrationRequired.
            existingUser?.exists == AppConstants.CategorySelectionState.YES.value -> {
                if (StringUtils.isTrue(existingUser.signedUp)) {
                    // user already present in database, NEW LOGIN
                    val userDetails = UserLoginDetails.parseUserDetailsV2(retrofitResponse)
                    if (userDetails == null) {
                        loginState.setValue(Resource.error(null))
                        base.showError(ValmeraApplication.instance.getString(R.string.error_logging_in))
                        return
                    }

                    handleUserDetails(userDetails)
                    handleLoginDetails(userDetails)
                    // This when has no else branch, so any type other than tutor, student or
                    // parent gets no role handler.
                    when(userDetails.user.type){
                        AppConstants.UserType.TUTOR.value -> handleTutorDetails(userDetails as TutorLoginDetails)
                        AppConstants.UserType.STUDENT.value -> handleStudentDetails(userDetails as StudentLoginDetails)
                        AppConstants.UserType.PARENT.value -> handleParentDetails(userDetails as ParentLoginDetails)
                    }

                    loginState.setValue(Resource.success(LoginState.LoggedIn(userDetails.token)))

                } else if (StringUtils.isFalse(getOrgSettings()?.data?.isEmailRequired)
                    || StringUtils.isNotEmpty(existingUser.email)
                ) {
                    // Registers without further input. The country comes from the org settings'
                    // countryISO, and the mobile field is only the value set in the WhatsApp
                    // branch above.
                    submitRegistration(
                        type = existingUser.type,
                        name = existingUser.name,
                        enteredCountryCode = getOrgSettings()?.data?.countryISO.orEmpty(),
                        enteredMobileNumberOrEmail = lazyRegistrationData.value.enteredMobileNumberOrEmail,
                        email = existingUser.email,
                        trueProfile = trueProfile,
                        whatsappId = trueCallerInfo?.getWhatsappId(),
                    )
                } else {
                    // Email is required but the user has none, so the screen must collect it.
                    loginState.setValue(
                        Resource.success(LoginState.RegistrationRequired(lazyRegistrationData.value))
                    )
                }
            }
            else -> {
                loginState.setValue(Resource.success(LoginState.RegistrationRequired(lazyRegistrationData.value)))
            }
        }
    }

    /**
     * Posts no loading state of its own. Its result reaches loginState through onLoginSuccess or
     * onOtpLoginError.
     */
    fun submitRegistration(
        type: Int,
        name: String?,
        enteredCountryCode: String?,
        enteredMobileNumberOrEmail: String?,
        email: String?,
        trueProfile: TrueProfile?,
        whatsappId: String?,
    ) {
        compositeDisposable.add(
            dataManager.registerUser(
                buildRegistrationRequest(
                    type = type,
                    name = name,
                    enteredCountryCode = enteredCountryCode,
                    enteredMobileNumberOrEmail = enteredMobileNumberOrEmail,
                    email = email,
                    trueProfile = trueProfile,
                    whatsappId = whatsappId
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onLoginSuccess(it) }, { onOtpLoginError(it) })
        )
    }

    private fun onTrueCallerUserError(
        lazyRegistrationData: Lazy<RegistrationData>,
        throwable: Throwable?
    ) {
        // A throwable that is not a RetrofitException becomes null here. It then falls to the else
        // branch, and handleError receives null.
        val retrofitError = throwable as? RetrofitException
        when {

            // A 404 response is treated as an unknown user, so registration is requested instead
            // of an error being posted.
            retrofitError?.getCode() == 404 -> {
                loginState.setValue(
                    Resource.success(
                        LoginState.RegistrationRequired(lazyRegistrationData.value)
                    )
                )
            }

            // A 409 response posts Conflict as a success carrying the server's error message, so
            // the screen can show it.
            retrofitError?.getCode() == 409 -> {
                loginState.setValue(
                    Resource.success(
                        LoginState.Conflict(retrofitError.getErrorMessage())
                    )
                )
            }

            else -> {
                loginState.setValue(Resource.error(null))
                base.handleError(retrofitError, null, null)
            }
        }
    }


    /**
     * Builds the body
     * {"type","name","contact":{"countryExt","mobile","email"},"trueCallerProfile","orgId","whatsappId","newOtpLessURL":true,"fingerprintId"},
     * plus "guestToken" when one exists. Gson stores a null argument as JsonNull rather than
     * dropping the key.
     */
    fun buildRegistrationRequest(
        type: Int,
        name: String?,
        enteredCountryCode: String?,
        enteredMobileNumberOrEmail: String?,
        email: String?,
        trueProfile: TrueProfile?,
        whatsappId: String?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("name", name)

        JsonObject().apply {
            addProperty("countryExt", enteredCountryCode)
            addProperty("mobile", enteredMobileNumberOrEmail)
            addProperty("email", email)
        }.let {
            jsonObject.add("contact", it)
        }


        val stringProfile = Gson().toJsonTree(trueProfile)
        jsonObject.add("trueCallerProfile", stringProfile)
        // The org id here comes from the delegate, whereas buildOtpLessRequest takes it as a
        // parameter.
        jsonObject.addProperty("orgId", base.getOrgId())
        jsonObject.addProperty("whatsappId", whatsappId)
        jsonObject.addProperty("newOtpLessURL", true)
        jsonObject.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        // The guest token is added only when the DataManager has one stored.
        dataManager.getGuestToken()?.let {
            jsonObject.addProperty("guestToken", it)
        }

        return jsonObject
    }

    private fun onLoginSuccess(result: JsonObject?) {
        val userDetails = UserLoginDetails.parseUserDetailsV2(result)

        // A parse failure here shows an error and sets loginState to an error.
        if (userDetails == null) {
            loginState.setValue(Resource.error(null))
            base.showError(ValmeraApplication.instance.getString(R.string.error_logging_in))
            return
        }

        handleUserDetails(userDetails)
        handleLoginDetails(userDetails)
        // As in the signed-up branch above, types without a case skip role handling, but
        // loginState still receives LoggedIn.
        when(userDetails.user.type){
            AppConstants.UserType.TUTOR.value -> handleTutorDetails(userDetails as TutorLoginDetails)
            AppConstants.UserType.STUDENT.value -> handleStudentDetails(userDetails as StudentLoginDetails)
            AppConstants.UserType.PARENT.value -> handleParentDetails(userDetails as ParentLoginDetails)
        }
        loginState.setValue(Resource.success(LoginState.LoggedIn(userDetails.token)))
    }

    /**
     * Carries the same profile, WhatsApp and fingerprint fields as the registration body, but has
     * no contact block and no guest token.
     */
    fun buildOtpLessRequest(
        trueProfile: TrueProfile?,
        whatsappId: String?,
        orgId: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        val stringProfile = Gson().toJsonTree(trueProfile)
        jsonObject.add("trueCallerProfile", stringProfile)
        jsonObject.addProperty("whatsappId", whatsappId)

        jsonObject.addProperty("newOtpLessURL", true)
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        return jsonObject
    }

    private fun onOtpLoginError(throwable: Throwable?) {
        val retrofitError = throwable as? RetrofitException
        // The error is posted before the message is chosen, so observers leave the loading state
        // whatever the cause.
        loginState.setValue(Resource.error(null))

        // Only an HTTP 400 shows the invalid-OTP dialog; every other failure, including
        // non-Retrofit ones, goes to the delegate's handleError.
        if (retrofitError?.getCode() == 400 && retrofitError.isHttpError() == true) base.showMessage(BaseViewDelegate.Message.Dialog2.ErrorDialog(ValmeraApplication.instance.getString(R.string.invalid_otp_try_again)))
        else base.handleError(retrofitError, null, null)
    }

    fun reportApiError(e: RetrofitException?, params: Bundle?, apiEndPoint: String?) {
        base.reportApiError(e, params, apiEndPoint)
    }

    /**
     * Reads the cached settings from the DataManager on every call. Those are the values
     * onOrgSettingsSuccess stores.
     */
    fun getOrgSettings(): OrgSettingsResponse? = dataManager.getOrgSettings()

    fun getOrgSettingsResult(): LiveData<Resource<OrgSettingsResponse>> {
        return orgSettingsResult
    }

    fun getRetryInProgress() = retryInProgress

    /**
     * The default org id and code are read from the delegate at call time, not at construction.
     */
    fun fetchOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = base.getOrgId(),
        orgCode: String = base.getOrgCode(),
    ) {
        orgSettingsResult.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.fetchOrgSettings(countryCode, timeZone, orgId, orgCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onOrgSettingsSuccess(it) }, { onOrgSettingsError(it) })
        )
    }


    private fun onOrgSettingsSuccess(result: OrgSettingsResponse?) {
        // The settings are stored before success is posted, so an observer that calls
        // getOrgSettings() on success already sees the new values.
        dataManager.setOrgSettings(result)
        orgSettingsResult.setValue(Resource.success(result))
    }

    private fun onOrgSettingsError(e: Throwable?) {
        // A failure leaves the previously cached settings untouched and posts only the generic
        // message.
        orgSettingsResult.setValue(Resource.error(Error(ValmeraApplication.getContext().getString(R.string.error_occured))))
    }


    fun getDataManager() = dataManager

    /**
     * Force update
     */
    fun getForceUpdateResult(): LiveData<Event<ForceUpdateModel.ForceUpdate>> {
        return forceUpdateResult
    }

    /**
     * Unlike the other fetches, this one posts no loading state; observers see only the final
     * Event.
     */
    fun fetchForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(
            dataManager.getForceUpdate(orgCode, versionName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onForceUpdateSuccess(it) }, { onForceUpdateError(orgCode, versionName, it) })
        )
    }

    private fun onForceUpdateSuccess(result: ForceUpdateModel) {
        try {
            // Any exception thrown while posting is printed and not rethrown, so this callback
            // never fails the subscription.
            forceUpdateResult.setValue(Event(true, result.forceUpdate))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onForceUpdateError(orgCode: String?, versionName: String?, e: Throwable?) {
        val bundle = Bundle()
        bundle.putString("PARAM_ORG_CODE", orgCode)
        bundle.putString("PARAM_VERSION_NAME", versionName)

        val retrofitError = e as? RetrofitException
        // The failure Event is posted before the report, so the screen is informed even if
        // reporting fails. The bundle records the org code and version name under the
        // "API_FORCE_UPDATE" endpoint tag.
        forceUpdateResult.setValue(Event(false, null))
        reportApiError(retrofitError, bundle, "API_FORCE_UPDATE")
    }
}
