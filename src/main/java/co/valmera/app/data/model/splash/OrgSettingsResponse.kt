package co.valmera.app.data.model.splash

/** Server response model: the organisation's login and locale settings. */
class OrgSettingsResponse {
    var data: OrgSettings? = null

    /** The data part of [OrgSettingsResponse]; flags are 1 for yes, 0 for no. */
    class OrgSettings {
        var toShowAlternateOption: Int = 0
        var guestLoginEnabled: Int = 0
        var isParentLoginAvailable: Int = 0
        var loginType: Int = 0
        var isRetryViaCallEnabled: Int = 0
        var isMobileVerificationRequired: Int = 0
        var isEmailRequired: Int? = null
        var saveUserInfoType: Int? = null
        var isSecondaryVisible: Int? = null
        var retryOtpCount: Int? = null
        var creditsExhausted: Int? = null
        var isInternational: Int? = null
        var deviceCountry: String? = null
        var mobileRegex: String? = null
        /** The dialling code, e.g. "91". */
        var countryISO: String? = null
        /** The country, e.g. "IN". */
        var countryCode: String? = null
        var dateTimeStamp: String? = null
        var timeFormat: String? = null
        var defaultLanguage: String? = null
        var otpDescriptionForMobile: String? = null
        var otpDescriptionForEmail: String? = null
        var otpHeading: String? = null
    }
}
