/*
 * Drives an OTP login: it requests or resends a code, verifies it, and then sends the user to
 * sign-up, registers them, or caches their details and opens the home screen for their role. Each
 * network call runs on the io scheduler and is observed on the ui scheduler. Its subscription is
 * added to the injected CompositeDisposable. Results are published through two MutableLiveData
 * fields: otpResponse for generate and resend, and loginState for verify and register. Cached org
 * settings from dataManager shape the request bodies and the routing choices. When there is no
 * network, verification is handed to GuestLoginViewModel.
 */
package app.login

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import resource.ApiResource
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import app.drawer2.ErrorWrapper
import common.GuestLoginViewModel
import app.drawer2.Resource
import common.BaseViewModelContract
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import utils.StringUtils
import javax.inject.Inject

/**
 * Delegates BaseViewModelContract to the injected BaseView, so contract calls not written here go
 * to base. base is also called directly for navigation, dialogs, toasts and error handling.
 */
class OtpLoginViewModel @Inject constructor(
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application,
    val dataManager: DataManager,
    private val guestLoginViewModel: GuestLoginViewModel
) : ViewModel(), BaseViewModelContract by base {

    /**
     * Added as "otpHash" to every generate and resend body while it is non-null, and left out of
     * the body while it is null.
     */
    var otpHash: String?= null

    /** Whether the org lets a user ask for the OTP by call. */
    val isCallOtpAllowed: Boolean
        get() = StringUtils.isTrue(dataManager.getOrgSettings()?.data?.isRetryViaCallEnabled)

    /**
     * Initialisers run in declaration order, so when this runs, otpResponse and loginState below
     * are not yet assigned.
     */
    init {
        base.attachViewModel(this)
    }

    /**
     * Shared by requestOtp and resendOtp. Each call sets loading, then either success with the
     * response data or an error whose ErrorWrapper holds the RetrofitException, or null when the
     * throwable is of another type.
     */
    val otpResponse = MutableLiveData<Resource<GenerateOtpResponse?>>()
    /**
     * Written by the verify handlers and by the registerUser handlers. A success carries a
     * LoginNavigation: SignUp, Snackbar or Authenticated.
     */
    val loginState = MutableLiveData<Resource<LoginNavigation?>>()

    /**
     * Builds the body as a first request (isResend = false), so buildOtpRequest adds no retryVoice
     * field, and otpCount is sent as null.
     */
    fun requestOtp(
        enteredMobileNumberOrEmail: String,
        orgId: Int,
        inputType: Int,
        isResend: Boolean,
        eventType: String,
        countryExtension: String
    ) {
        otpResponse.setValue(Resource.loading())
        val body = buildOtpRequest(enteredMobileNumberOrEmail, countryExtension, orgId, inputType, isResend = false, retryVoice = isResend, otpHash, event = eventType, otpCount = null)
        compositeDisposable.add(
            dataManager.generateOtpApi(body)
                .subscribeOn(schedulerProvider.ioThread())
                .observeOn(schedulerProvider.uiThread())
                .subscribe({ resp -> onOtpGenerated(resp) }, { e -> onOtpGenerateError(e) })
        )
    }

    /**
     * Builds the body as a resend, so retryVoice = withVoice is included. Unlike requestOtp, a
     * failure here is also passed to base.handleError.
     */
    fun resendOtp(
        enteredMobileNumberOrEmail: String,
        orgId: Int,
        inputType: Int,
        withVoice: Boolean,
        event: String?,
        otpCount: Int?,
        countryExtension: String
    ) {
        otpResponse.setValue(Resource.loading())
        val body = buildOtpRequest(enteredMobileNumberOrEmail, countryExtension, orgId, inputType, isResend = true, retryVoice = withVoice, otpHash, event = event, otpCount = otpCount)
        compositeDisposable.add(
            dataManager.resendOtpApi(body)
                .subscribeOn(schedulerProvider.ioThread())
                .observeOn(schedulerProvider.uiThread())
                .subscribe({ resp -> onResendOtpGenerated(resp) }, { e -> onResendOtpError(e) })
        )
    }

    /**
     * Returns loginState when a network is present. Otherwise it returns the guest flow's
     * LiveData, which is given getCachedOrgSettings as a callback.
     */
    fun verifyOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        inputType: Int,
        sessionId: Long,
        orgId: Int,
        isLiveSession: Boolean
    ): LiveData<Resource<LoginNavigation?>> {
        // Without a connection the OTP cannot be checked: the guest login flow answers with an error, and its LiveData
        // is returned instead of loginState.
        if (!base.isNetworkConnected()) {
            return guestLoginViewModel.loginWithOtp(enteredMobileNumberOrEmail, otp, inputType, sessionId, orgId, isLiveSession, ::getCachedOrgSettings)
        }
        // Loading is published synchronously, before the request is subscribed.
        loginState.setValue(Resource.loading())
        // The RegistrationData is only built when a handler first reads value, so the cached org
        // settings are read at that moment, not at call time. Missing settings fall back to the NO
        // or INVALID values.
        val registrationData = lazy {
            RegistrationData(
                inputRegData = enteredMobileNumberOrEmail,
                otp = otp,
                sessionId = sessionId,
                isEmailRequired = getCachedOrgSettings()?.data?.isEmailRequired ?: AppConstants.CategorySelectionState.NO.value,
                isParentLoginAvailable = getCachedOrgSettings()?.data?.isParentLoginAvailable ?: AppConstants.CategorySelectionState.NO.value,
                inputType = inputType,
                isRetryViaCallEnabled = getCachedOrgSettings()?.data?.isRetryViaCallEnabled ?: AppConstants.CategorySelectionState.NO.value,
                isMobileVerificationRequired = getCachedOrgSettings()?.data?.isMobileVerificationRequired ?: AppConstants.CategorySelectionState.NO.value,
                otpLength = AppConstants.CategorySelectionState.NO.value,
                null,
                countryExt = getCachedOrgSettings()?.data?.countryCode,
                saveUserInfoType = getCachedOrgSettings()?.data?.saveUserInfoType ?: AppConstants.CategorySelectionState.INVALID.value,
                isSecondaryVisible = getCachedOrgSettings()?.data?.isSecondaryVisible ?: AppConstants.CategorySelectionState.INVALID.value
            )
        }
        val body = buildVerifyOtpBody(enteredMobileNumberOrEmail, otp, inputType, sessionId, orgId, isLiveSession)
        // Both handlers receive the same Lazy, so the RegistrationData is built at most once per
        // verify call.
        compositeDisposable.add(
            dataManager.verifyOtpApi(body)
                .subscribeOn(schedulerProvider.ioThread())
                .observeOn(schedulerProvider.uiThread())
                .subscribe({ json -> onOtpVerifySuccess(otp, sessionId, registrationData, json) }, { e -> onOtpVerifyError(registrationData, e) })
        )
        return loginState
    }

    /**
     * The default orgId and orgCode are read from base each time the method is called without
     * them.
     */
    fun fetchOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = base.getOrgId(),
        orgCode: String = base.getOrgCode()
    ): LiveData<Resource<OrgSettingsResponse>> {
        val result: MutableLiveData<Resource<OrgSettingsResponse>> = MutableLiveData()
        result.setValue(Resource.loading(null))
        val source: LiveData<ApiResource<OrgSettingsResponse>> =
            dataManager.fetchOrgSettingsApi(countryCode, timeZone, orgId, orgCode)
        // observeForever needs no lifecycle owner. The observer removes itself on the first
        // emission, so only the first ApiResource is handled and result changes exactly once after
        // loading.
        source.observeForever(object : Observer<ApiResource<OrgSettingsResponse>> {
            override fun onChanged(response: ApiResource<OrgSettingsResponse>) {
                source.removeObserver(this)
                // On success, dateTimeStamp and timeFormat are stored in dataManager, each only
                // when present, before success is published. Any other outcome becomes
                // errorFromApi with the response's error.
                if (DateUtils2.isSuccess(response)) {
                    with (dataManager) {
                        response.data.data?.dateTimeStamp?.let { setDateTimeStamp(it) }
                        response.data.data?.timeFormat?.let { setTimeFormat(it) }
                    }
                    result.setValue(Resource.success(response.data))
                } else {
                    result.setValue(Resource.errorFromApi(response.error))
                }
            }
        })
        return result
    }

    fun navigateToTutor(response: TutorLoginDetails?) {
        base.openTutorHome(response)
    }

    fun navigateToStudent(response: StudentLoginDetails?) {
        base.openStudentHome(response)
    }

    fun navigateToParent(response: ParentLoginDetails?) {
        base.openParentHome(response)
    }

    /**
     * Callers invoke cacheUserDetails first and saveUserDetails second; both forward to base.
     */
    fun cacheUserDetails(userData: UserLoginDetails?) = base.cacheUser(userData)

    fun saveUserDetails(userData: UserLoginDetails?) = base.saveUser(userData)

    fun getCachedOrgSettings(): OrgSettingsResponse? = dataManager.getOrgSettings()

    fun getBaseView() = base

    /**
     * True only when the stored logged-in mode equals MODE_LOGGED_IN's type.
     */
    fun isLoggedIn() = dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    /**
     * type 0 adds mobile fields with viaSms = 1 and type 1 adds email with viaEmail = 1; any other
     * type adds neither contact field. For example, type 0 with "98765" and "+1" gives countryExt,
     * mobile and viaSms, followed by orgId, eventType and otpCount.
     */
    fun buildOtpRequest(
        mobileOrEmail: String?,
        countryExt: String?,
        orgId: Int,
        type: Int,
        isResend: Boolean,
        retryVoice: Boolean,
        otpHash: String?,
        event: String?,
        otpCount: Int?,
    ): JsonObject = JsonObject().apply {
        when (type) {
            0 -> { // mobile
                addProperty("countryExt", countryExt)
                addProperty("mobile", mobileOrEmail)
                addProperty("viaSms", 1)
            }
            1 -> { // email
                addProperty("email", mobileOrEmail)
                addProperty("viaEmail", 1)
            }
        }
        // retryVoice is present only on resend bodies; first requests carry no voice flag at all.
        if (isResend) {
            addProperty("retryVoice", retryVoice)
        }
        addProperty("orgId", orgId)
        // A null event or otpCount is stored through Gson's addProperty as JSON null, not left
        // out.
        addProperty("eventType", event)
        addProperty("otpCount", otpCount)
        otpHash?.let { addProperty("otpHash", it) }
    }

    /**
     * inputType 0 sends mobile fields and any other value sends email. Unlike buildOtpRequest,
     * countryExt here comes from the cached org countryISO, or "" when the settings or that field
     * are missing. viaLiveTrialLink is 1 when isLiveSession is true and 0 otherwise.
     */
    fun buildVerifyOtpBody(
        mobileOrEmail: String?,
        otp: String?,
        inputType: Int,
        sessionId: Long,
        orgId: Int,
        isLiveSession: Boolean
    ): JsonObject = JsonObject().apply {
        addProperty("otp", otp)
        addProperty("sessionId", sessionId)
        addProperty("orgId", orgId)
        addProperty("fingerprintId", ValmeraApplication.fingerprintId())
        addProperty("viaLiveTrialLink", if (isLiveSession) 1 else 0)
        if (inputType == 0) {
            val countryExt = dataManager.getOrgSettings()?.data?.countryISO ?: ""
            addProperty("countryExt", countryExt)
            addProperty("mobile", mobileOrEmail)
        } else {
            addProperty("email", mobileOrEmail)
        }
    }

    /**
     * The contact object always carries all three of countryExt, mobile and email, even when some
     * are null. orgId comes from base rather than from a parameter.
     */
    fun buildRegisterBody(
        type: Int,
        name: String?,
        countryExt: String?,
        mobile: String?,
        email: String?,
        otp: String?,
        sessionId: Long
    ): JsonObject {
        val body = JsonObject()
        body.addProperty("type", type)
        body.addProperty("name", name)
        val contact = JsonObject()
        contact.addProperty("countryExt", countryExt)
        contact.addProperty("mobile", mobile)
        contact.addProperty("email", email)
        body.add("contact", contact)
        body.addProperty("otp", otp)
        body.addProperty("sessionId", sessionId)
        body.addProperty("orgId", base.getOrgId())
        body.addProperty("fingerprintId", ValmeraApplication.fingerprintId())
        // guestToken is added only when dataManager holds one.
        dataManager.getGuestToken()?.let { token ->
            body.addProperty("guestToken", token)
        }
        return body
    }

    /**
     * loginState is set to error before any UI is shown. A 400 flagged as isInvalidOtp gets the
     * invalid-OTP dialog; every other failure, including a non-Retrofit throwable passed on as
     * null, goes to base.handleError.
     */
    private fun onUserDetailsError(e: Throwable) {
        val error = e as? RetrofitException
        loginState.setValue(Resource.error(null))
        if (error?.statusCode == 400 && error.isInvalidOtp) {
            base.showDialog(BaseView.Message.Dialog2.ErrorDialog(ValmeraApplication.instance.getString(R.string.invalid_otp_try_again)))
        } else {
            base.handleError(error, null, null)
        }
    }

    private fun onOtpGenerated(response: GenerateOtp) = otpResponse.setValue(Resource.success(response.data))

    private fun onOtpGenerateError(e: Throwable) = otpResponse.setValue(Resource.error(ErrorWrapper(e as? RetrofitException)))

    private fun onResendOtpGenerated(response: GenerateOtp) = otpResponse.setValue(Resource.success(response.data))

    private fun onResendOtpError(e: Throwable) = otpResponse.setValue(Resource.error(ErrorWrapper(e as? RetrofitException))).also {
        base.handleError(e as? RetrofitException, null, null)
    }

    /**
     * Routes after a successful verify. A missing user, or exists other than YES, leads to SignUp.
     * An existing user with signedUp set is logged in directly. An existing user without signedUp
     * goes to SignUp or to registerUser, depending on the email rule below.
     */
    private fun onOtpVerifySuccess(otp: String, sessionId: Long, registrationData: Lazy<RegistrationData>, json: JsonObject) {
        // Reading registrationData.value here forces the RegistrationData to be built when a user
        // is parsed.
        val user = UserLoginDetails.parseUser(json)?.also {
            registrationData.value.user = it
        }
        UserLoginDetails.parseCountryList(json)?.let {
            registrationData.value.countryResponse = it
        }
        if (user == null || user.exists != AppConstants.CategorySelectionState.YES.value) {
            loginState.setValue(Resource.success(LoginNavigation.SignUp(registrationData.value)))
        } else { //USER_EXISTS
            if (StringUtils.hasValue(user.signedUp)) {
                val userData = UserLoginDetails.parseUserDetailsV2(json)
                userData?.let {
                    val notificationCount = UserLoginDetails.parseNotificationCount(it)
                    dataManager.updateNotificationCount(notificationCount)
                }
                cacheUserDetails(userData)
                saveUserDetails(userData)
                // Navigation depends on user.type matching TUTOR, STUDENT or PARENT. A type that
                // matches none of them opens no screen, but Authenticated is still published.
                if (userData.user.type == AppConstants.UserType.TUTOR.value) {
                    navigateToTutor(userData as TutorLoginDetails)
                } else if (userData.user.type == AppConstants.UserType.STUDENT.value) {
                    navigateToStudent(userData as StudentLoginDetails)
                } else if (userData.user.type == AppConstants.UserType.PARENT.value) {
                    navigateToParent(userData as ParentLoginDetails)
                }
                loginState.setValue(Resource.success(LoginNavigation.Authenticated(userData.token)))
            } else {
                // When the org requires email and the user has none yet, the registration
                // screen is shown instead of registering silently.
                if (!StringUtils.isNullOrZero(getCachedOrgSettings()?.data?.isEmailRequired) && StringUtils.isEmpty(user.email)) {
                    loginState.setValue(Resource.success(LoginNavigation.SignUp(registrationData.value)))
                } else {
                    // loginState keeps its loading value until onUserDetailsLoaded or
                    // onUserDetailsError writes it.
                    registerUser(
                        type = user.type,
                        name = user.name,
                        countryExt = getCachedOrgSettings()?.data?.countryISO ?: "",
                        mobile = user.mobile,
                        email = user.email,
                        otp = otp,
                        sessionId = sessionId,
                    )
                }
            }
        }
    }

    /**
     * A 404 sends the user to SignUp with the lazily built RegistrationData. A 409 shows the
     * server's errorMessage in a Snackbar. Anything else publishes an error and calls
     * base.handleError.
     */
    private fun onOtpVerifyError(registrationData: Lazy<RegistrationData>, e: Throwable) {
        val error = e as? RetrofitException
        when {
            error?.statusCode == 404 -> loginState.setValue(Resource.success(LoginNavigation.SignUp(registrationData.value)))
            error?.statusCode == 409 -> loginState.setValue(Resource.success(LoginNavigation.Snackbar(error.errorMessage)))
            else -> loginState.setValue(Resource.error(null)).also { base.handleError(error, null, null) }
        }
    }

    /**
     * Sets no loading state of its own; when called from the verify flow, loginState is still
     * loading from verifyOtp. The result reaches loginState only through the two handlers.
     */
    fun registerUser(type: Int, name: String?, countryExt: String?, mobile: String?, email: String?, otp: String?, sessionId: Long) {
        compositeDisposable.add(
            dataManager.registerUserApi(buildRegisterBody(type, name, countryExt, mobile, email, otp, sessionId))
                .subscribeOn(schedulerProvider.ioThread())
                .observeOn(schedulerProvider.uiThread())
                .subscribe({ json -> onUserDetailsLoaded(json) }, { e -> onUserDetailsError(e) })
        )
    }

    private fun onUserDetailsLoaded(json: JsonObject) {
        // When parsing fails, a toast is shown and the method returns before any count update,
        // caching, navigation or loginState write.
        val userData = UserLoginDetails.parseUserDetailsV2(json) ?: run {
            base.showToast(ValmeraApplication.instance.getString(R.string.error_logging_in))
            return
        }
        // Follows the same order as the signed-up branch of onOtpVerifySuccess: notification
        // count, cache, save, navigate, then Authenticated with the token.
        val notificationCount = UserLoginDetails.parseNotificationCount(userData)
        dataManager.updateNotificationCount(notificationCount)
        cacheUserDetails(userData)
        saveUserDetails(userData)
        if (userData.user.type == AppConstants.UserType.TUTOR.value) {
            navigateToTutor(userData as TutorLoginDetails)
        } else if (userData.user.type == AppConstants.UserType.STUDENT.value) {
            navigateToStudent(userData as StudentLoginDetails)
        } else if (userData.user.type == AppConstants.UserType.PARENT.value) {
            navigateToParent(userData as ParentLoginDetails)
        }
        loginState.setValue(Resource.success(LoginNavigation.Authenticated(userData.token)))
    }
}
