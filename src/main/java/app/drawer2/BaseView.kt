/*
 * Declares what a screen exposes to shared code: display and device queries, session and network
 * state, navigation, error reporting, and actions such as filters, badge counts and profile
 * updates. Only `onRetry` has a body, and it is empty, so an implementer must supply every other
 * member.
 */
package app.drawer2

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import rebus.permissionutils.PermissionEnum

interface BaseView {
    fun getScale(): Float
    fun getSelectedTabIndex(): Int
    fun getOrganizationDetails(): OrganizationDetails?
    fun getUser(): UserBaseModel?
    fun setShowBackButton(b: Boolean)
    fun isTablet(): Boolean
    fun showMessage(message: String)
    /**
     * `bundle` and `str` default to null, so a caller can report a failure with only the
     * exception.
     */
    fun handleError(e: RetrofitException?, bundle: Bundle? = null, str: String? = null)
    val isNetworkAvailable: Boolean
    val isSubscribed: Boolean
    val isEnrolled: Boolean
    val isLoggedIn: Boolean
    val isLandscape: Boolean
    val isOffline: Boolean

    fun startActivityWithExtras(bundle: Bundle, screen: String)
    fun getOrganization(): OrganizationDetails
    fun isDarkMode(): Boolean
    /**
     * Returns an array of nullable `PermissionEnum`, whereas `checkPermissionsList` takes the same
     * kind of arguments and returns a list of non-null values.
     */
    fun checkPermissions(vararg strArr: String): Array<PermissionEnum?>
    fun openScreen(bundle: Bundle, screen: String)
    val loadedCount: Int

    /**
     * Unlike `checkPermissions`, the result holds no null entries, so callers need no null checks.
     */
    fun checkPermissionsList(vararg strArr: String): List<PermissionEnum>
    fun isConnectedToInternet(): Boolean

    fun isReady(): Boolean
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    fun setShowToolbar(b: Boolean)
    fun getUserId(): Int


    fun getCurrentPage(): Int
    fun getTitle(): String?
    fun getToken(): String?
    fun setTabIndex(index: Int)
    fun getCartCount(): Int

    /**
     * `forceRefresh` defaults to false, so a plain call passes false.
     */
    fun getOrgDetails(forceRefresh: Boolean = false)
    fun isAttached(): Boolean
    fun isVisible():Boolean
    fun setBadgeCount(size: Int?)
    fun updateProfile(userId: Int?, name: String, email: String, imageUrl: String, mobile: String)
    /**
     * Repeats the call tagged [type] with [arguments]; the shared delegate calls it when the user
     * asks to retry. Does nothing unless overridden.
     */
    fun onRetry(arguments: Bundle?, type: String?) {}

    /** Reports the failed call tagged [apiTag] (its [bundle] for a retry) to the screen. */
    fun onError(e: RetrofitException?, bundle: Bundle? = null, apiTag: String? = null)

    /**
     * Every filter is a nullable `Int` except `search`, which is a non-null `String`, so callers
     * must always pass some text.
     */
    fun applyFilters(
        categories: Int?, subCategories: Int?, fees: Int?,
        offers: Int?, sort: Int?, rating: Int?, search: String, tag: String?
    )

}
