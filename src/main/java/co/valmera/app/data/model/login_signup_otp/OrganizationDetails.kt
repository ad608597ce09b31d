package co.valmera.app.data.model.login_signup_otp

/** The organisation the app belongs to, as the server describes it. */
class OrganizationDetails {
    var orgId: Int? = null
    var orgCode: String? = null
    var latestApkVersion: String? = null
    var apkURL: String? = null
    var isForceUpdateAPKEnabled: Int? = null
    var isInternational: Int? = null
    var appIconUrl: String? = null
}
