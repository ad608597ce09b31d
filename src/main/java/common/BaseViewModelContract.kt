package common

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * What a view model offers its screen besides its data: loading and error reporting, retries and
 * the logged-in user's role. Every member has a body that does nothing or answers false, so a view
 * model overrides, or delegates, only what it supports.
 */
interface BaseViewModelContract {

    /** Shows or hides the screen's progress indicator. */
    fun showProgress(show: Boolean) {}

    /** Same as [showProgress], under the name some view models use. */
    fun setProgressVisibility(visible: Boolean) {}

    /** Same as [showProgress], for screens that swap their content for a loading state. */
    fun setLoadingState(show: Boolean) {}

    /** Shows or hides the screen's error state. */
    fun setErrorState(show: Boolean) {}

    fun showToast(msg: String?) {}

    /** Reports that the API call tagged [apiName] answered with nothing to show. */
    fun onEmptyResult(bundle: Bundle?, apiName: String?) {}

    /** Reports a failed API call; [bundle] and [apiName] let a retry repeat it. */
    fun onError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {}

    /** Handles a failed API call: shows its message or starts what clears it. */
    fun handleError(e: RetrofitException?, bundle: Bundle? = null, apiName: String? = null) {}

    /** Same as [handleError], under the name some view models use. */
    fun handleApiError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {}

    /** Repeats the API call tagged [apiTag] with the arguments kept in [bundle]. */
    fun retryApiCall(bundle: Bundle?, apiTag: String?) {}

    /** Same as [retryApiCall], under the name some view models use. */
    fun onRetry(bundle: Bundle?, apiTag: String?) {}

    /** Repeats the call tagged [apiTag] once the network is back. */
    fun retryOnReconnect(bundle: Bundle?, apiTag: String?) {}

    /** Renews the session token of the logged-in user. */
    fun refreshSession() {}

    fun updateOrgId(orgId: Int?) {}

    /** Makes the organization [orgId] the current one and restarts the flow [postLoginFlow]. */
    fun switchOrganization(orgId: Int?, orgCode: String?, orgName: String?, postLoginFlow: String?, from: String?) {}

    fun logAnalyticsEvent(eventName: String, attributes: Map<String, Any?>?, category: String?, label: String?, value: Long?) {}

    /** The signed-in user, or null when the view model does not know one. */
    fun getUserModel(): UserBaseModel? = null

    fun isNetworkConnected(): Boolean = false

    fun isUserLoggedIn(): Boolean = false

    fun isGuestLoggedIn(): Boolean = false

    fun isStudentLoggedIn(): Boolean = false

    fun isTutorLoggedIn(): Boolean = false

    fun isParentLoggedIn(): Boolean = false

    fun isStudent(): Boolean = false

    fun isParent(): Boolean = false

    fun isTeacher(): Boolean = false

    fun isAdmin(): Boolean = false

    fun isSubAdmin(): Boolean = false

    fun isOwner(): Boolean = false

    fun isFreeUser(): Boolean = false

    fun isPaidUser(): Boolean = false

    fun isOfflineEnabled(): Boolean = false

    /** The organisation of the signed-in user, as last fetched. */
    fun getCurrentOrganization(): OrganizationDetails? = null

    fun getOrganizationDetails(): OrganizationDetails? = null

    /** The signed-in user as stored. */
    fun getCurrentUser(): UserBaseModel = UserBaseModel()

    /** The permissions named by their manifest names. */
    fun getPermissionsArray(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum> = emptyArray()

    fun getPermissionsList(vararg permissions: String): List<rebus.permissionutils.PermissionEnum> = emptyList()
}
