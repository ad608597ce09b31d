package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.drawer.DrawerOptionsModel
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/** The organisation the app belongs to, as the server describes it. */
class OrganizationDetails {
    var orgId: Int? = null
    var orgCode: String? = null
    /** The org's dialling code, e.g. "91". */
    var countryISO: String? = null
    var orgName: String? = null
    var latestApkVersion: String? = null
    var apkURL: String? = null
    var isForceUpdateAPKEnabled: Int = 0
    var isInternational: Int? = null
    var appIconUrl: String? = null
    /** 1 when tutors may add videos to their batches. */
    var isBatchVideoUploadEnabled: Int? = null
    var appUrl: String? = null
    var isShareOnFacebookVisible: Int? = null
    var isWebSocketEnabled: Int = 0
    var isAttendanceV2: Int = 0
    var surveyEnabled: Int? = null
    /** 1 when a live class splits its people into those who bought the course and demo students. */
    var isLiveClassShareEnabled: Int? = null
    var showTCAcceptedDialog: Int? = null
    var drawerOptions: ArrayList<DrawerOptionsModel?>? = null
    var isVoiceNotesEnabled: Int? = null
    var isNotificationEnabled: Int? = null

    // Read as functions by the home's view model.
    private var toolbarItems: ArrayList<ToolbarItem>? = null
    private var toShowCategorySelection: Int? = null
    private var appSharingDataList: List<AppSharingData?> = ArrayList()

    fun getToolbarItems() = toolbarItems

    fun getToShowCategorySelection() = toShowCategorySelection

    fun getAppSharingDataList() = appSharingDataList

    fun setAppSharingDataList(list: List<AppSharingData?>) {
        appSharingDataList = list
    }
}
