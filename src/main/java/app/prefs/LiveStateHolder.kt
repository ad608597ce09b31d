package app.prefs

import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A process-wide singleton held only in memory; every value returns to its initial state when the
 * process restarts.
 */
object LiveStateHolder {

    private val orgDetails = MutableStateFlow<OrgDetailsResponse?>(null)
    /**
     * A plain var rather than a flow, so changes are not observable. Readers must call
     * getBottomTabs again to see updates.
     */
    private var bottomTabs: BottomTabsResponse? = null
    private val userData = MutableStateFlow<AllUserData?>(null)
    private val demoFlag = MutableStateFlow(false)
    private val purchasedFlag = MutableStateFlow(false)

    val orgDetailsFlow get() = orgDetails

    fun getBottomTabs() = bottomTabs

    val userDataFlow get() = userData

    /**
     * There are no setters for the demo and purchased flags. The mutable flow returned here is the
     * only way to write them.
     */
    val demoFlow get() = demoFlag

    val purchasedFlow get() = purchasedFlag

    /**
     * The same flow as demoFlow: true asks DrawerBaseActivity (FirstFlagCollector) to fetch the org
     * details again, and HomeScreensViewModel.fetchOrgDetails sets it back to false on success, so
     * the next true is emitted again.
     */
    val orgDetailsRefreshPending get() = demoFlag

    /**
     * The same flow as purchasedFlow: true asks DrawerBaseActivity (SecondFlagCollector) to fetch
     * the user details again; HomeScreensViewModel.fetchUserDetails sets it back to false.
     */
    val userDetailsRefreshPending get() = purchasedFlag

    fun setOrgDetails(response: OrgDetailsResponse?) {
        orgDetails.value = response
    }

    fun setBottomTabs(tabs: BottomTabsResponse?) {
        bottomTabs = tabs
    }

    fun setUserData(data: AllUserData?) {
        userData.value = data
    }

    /**
     * This resets every field to its initial value: null for data and false for both flags.
     */
    fun clear() {
        bottomTabs = null
        orgDetails.value = null
        userData.value = null
        demoFlag.value = false
        purchasedFlag.value = false
    }

}
