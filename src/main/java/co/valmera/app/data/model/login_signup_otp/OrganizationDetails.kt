package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.drawer.DrawerOptionsModel

/** The organisation the app belongs to, as the server describes it. */
class OrganizationDetails {
    var orgId: Int? = null
    var orgCode: String? = null
    var latestApkVersion: String? = null
    var apkURL: String? = null
    var isForceUpdateAPKEnabled: Int = 0
    var isInternational: Int? = null
    var appIconUrl: String? = null
    var orgName: String? = null
    /** 1 when tutors may add videos to their batches. */
    var isBatchVideoUploadEnabled: Int? = null
    var appUrl: String? = null
    var isShareOnFacebookVisible: Int? = null
    var isWebSocketEnabled: Int = 0
    var surveyEnabled: Int? = null
    var showTCAcceptedDialog: Int? = null
    var drawerOptions: ArrayList<DrawerOptionsModel?>? = null
}
