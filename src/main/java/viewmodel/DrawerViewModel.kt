package viewmodel

import android.Manifest
import android.app.Application
import app.data.DataManager
import app.injection.application.HomeScreensViewModel
import app.ui.helpers.ErrorLogger
import app.ui.helpers.PermissionUseCase
import co.alicia.zedi.R
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The signed-in user as the drawer header and the watermark label show them. */
data class DrawerUser(val id: Int, val name: String, val mobile: String, val email: String)

/**
 * The view model of the drawer shell: [HomeScreensViewModel], plus the few members that
 * DrawerBaseActivity reads under names of its own.
 */
class DrawerViewModel @Inject constructor(
    dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView,
    private val application: Application
) : HomeScreensViewModel(dataManager, compositeDisposable, schedulerProvider, base, application) {

    /** The org details as last fetched or shared, or null before the first. */
    val orgDetails: OrganizationDetails? get() = getOrganizationDetails()

    val currentOrgDetails: OrganizationDetails? get() = orgDetails

    val currentUser: DrawerUser
        @JvmName("getDrawerUser") get() = getCurrentUser().let {
            DrawerUser(it.id, it.name.orEmpty(), it.mobile.orEmpty(), it.email.orEmpty())
        }

    fun isTutor() = isTutorLoggedIn()

    override fun isParent() = isParentLoggedIn()

    fun isOfflineModeEnabled() = isOfflineEnabled()

    fun isLoginDone() = isLoggedIn()

    fun hasLinkedStudent() = !buildParentLoginDetails().children.isNullOrEmpty()

    /** Nothing to reset: the tutor's home applies its own default arguments. */
    fun ignoreDefaultArgs() {}

    /** Details shared app-wide reach the drawer as fetched ones do. */
    fun updateOrgDetails(response: OrgDetailsResponse) = handleOrgDetails(response)

    /** Registers this device for the user's notifications and keeps its id, which Settings removes. */
    fun registerDevice(deviceId: String) {
        compositeDisposable.add(dataManager.registerDevice(dataManager.getAccessToken(), BasePresenter.buildDeviceJson(deviceId, true))
            .subscribeOn(schedulerProvider.io())
            .subscribe({ dataManager.setDeviceId(deviceId) }, ErrorLogger::logException))
    }

    fun rationaleFor(permission: String): PermissionUseCase.Rationale =
        PermissionUseCase.Rationale(
            permission,
            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                application.getString(R.string.storage_permission_required)
            else null
        )
}
