package co.valmera.app.ui.common.loginV2

import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.signups.CountryResponse
import com.truecaller.android.sdk.TrueProfile

/**
 * What the sign-up screen needs from a login that found no signed-up user: the entered contact,
 * the verified OTP session (or the outside sign-in profile) and the org's sign-up settings.
 */
class RegistrationData(
    var enteredMobileNumberOrEmail: String?,
    val otp: String?,
    val sessionId: Long,
    val isEmailRequired: Int,
    val isParentLogin: Int,
    val logInType: Int,
    val isRetryViaCall: Int,
    val isMobileVerificationRequired: Int,
    val otpLength: Int,
    val trueCallerProfile: TrueProfile?,
    val countryCode: String?,
    val saveUserInfoType: Int,
    val isSecondaryVisible: Int,
    val whatsappId: String? = null,
    val isStartedByGuest: Boolean = false
) {
    var user: UserBaseModel? = null
    var countryResponse: ArrayList<CountryResponse>? = null

    /** The OTP login's names for the same fields. */
    constructor(
        inputRegData: String?, otp: String?, sessionId: Long, isEmailRequired: Int, isParentLoginAvailable: Int,
        inputType: Int, isRetryViaCallEnabled: Int, isMobileVerificationRequired: Int, otpLength: Int,
        trueProfile: TrueProfile?, countryExt: String?, saveUserInfoType: Int, isSecondaryVisible: Int
    ) : this(
        inputRegData, otp, sessionId, isEmailRequired, isParentLoginAvailable, inputType, isRetryViaCallEnabled,
        isMobileVerificationRequired, otpLength, trueProfile, countryExt, saveUserInfoType, isSecondaryVisible, null
    )

    /** The outside sign-in's names (a phone profile or a messaging id instead of an OTP). */
    constructor(
        phoneNumber: String?, emailRequired: Int, isParentLoginAvailable: Int, type: Int, isRetryViaCallEnabled: Int,
        isMobileVerificationRequired: Int, isFullVerificationWithOTPRequired: Int, trueProfile: TrueProfile?,
        enteredCountryCode: String?, isSecondary: Int, isSecondary1Required: Int, whatsAppId: String?
    ) : this(
        phoneNumber, null, 0L, emailRequired, isParentLoginAvailable, type, isRetryViaCallEnabled,
        isMobileVerificationRequired, isFullVerificationWithOTPRequired, trueProfile, enteredCountryCode, isSecondary,
        isSecondary1Required, whatsAppId
    )
}
