package viewmodel

import android.Manifest
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataManager
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import app.prefs.LiveStateHolder
import app.ui.helpers.PermissionUseCase
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ActiveSurveyData
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider
import update.TaskHandle
import javax.inject.Inject

/** The signed-in user as the drawer header and the watermark label show them. */
data class DrawerUser(val id: Int, val name: String, val mobile: String, val email: String)

/**
 * The side drawer's data: the organisation's details and the signed-in user, from the stored
 * values and the server, plus the app-update and permission-prompt timing.
 */
class DrawerViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val application: Application
) : ViewModel() {

    private val userDetails = MutableLiveData<Resource<UserDetailsAPIResponse?>>()
    private val orgLoaded = MutableLiveData<Boolean>()
    private val orgDetailsResource = MutableLiveData<Resource<OrgDetailsResponse?>>()
    private val activeSurveys = MutableLiveData<Resource<ActiveSurveyData?>>()
    private val termsAccepted = MutableLiveData<Resource<Any?>>()

    val userDetailsLive: LiveData<Resource<UserDetailsAPIResponse?>> get() = userDetails
    val orgLoadedLive: LiveData<Boolean> get() = orgLoaded
    val orgDetailsLive: LiveData<Resource<OrgDetailsResponse?>> get() = orgDetailsResource
    val activeSurveysLive: LiveData<Resource<ActiveSurveyData?>> get() = activeSurveys
    val termsLive: LiveData<Resource<Any?>> get() = termsAccepted

    /** True while a forced update is pending on the first check; the host may block the screen. */
    val orgReadyMutable = MutableLiveData<Boolean>()

    private var updateJob: TaskHandle? = null
    private var updatePending = false
    private var allUserData: AllUserData? = null

    val job: TaskHandle? get() = updateJob

    fun setJob(handle: TaskHandle?) {
        updateJob = handle
    }

    fun isUpdatePending(): Boolean = updatePending

    fun setUpdatePending(pending: Boolean) {
        updatePending = pending
    }

    // ── Org and user data ─────────────────────────────────────────────────

    /** The org details as last fetched or shared, or null before the first. */
    val orgDetails: OrganizationDetails? get() = dataManager.getOrganizationDetails()

    val currentOrgDetails: OrganizationDetails? get() = orgDetails

    val currentUser: DrawerUser
        get() = DrawerUser(
            dataManager.getUserId(),
            dataManager.getUserName().orEmpty(),
            dataManager.getUserMobile().orEmpty(),
            dataManager.getUserEmail().orEmpty()
        )

    val userType: Int get() = dataManager.getUserType()

    /** The id of the child a parent is viewing, -1 when none is chosen. */
    val orgId: Int get() = dataManager.getStudentId()

    val profileImageUrl: String? get() = dataManager.getUserImageUrl()

    fun getNotificationCount(): Int = dataManager.getNotificationCount()

    fun isTutor() = userType == AppConstants.UserType.TUTOR.value

    fun isParent() = userType == AppConstants.UserType.PARENT.value

    fun isOfflineModeEnabled(): Boolean = dataManager.isOfflineDownloadEnabled()

    fun isLoginDone() =
        dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    fun hasLinkedStudent() = buildParentLoginDetails().children.orEmpty().isNotEmpty()

    fun saveSelectedTab(studentId: Int) {
        dataManager.setSelectedTab(studentId)
        dataManager.setStudentId(studentId)
    }

    // ── Builders from the stored values ──────────────────────────────────

    private fun buildUserBase(): UserBaseModel = dataManager.getCurrentUser()

    fun buildTutorLoginDetails() = TutorLoginDetails().apply {
        user = buildUserBase()
        tutorId = dataManager.getTutorId()
        premiumType = dataManager.getPremiumType()
        premiumExpiry = dataManager.getPremiumExpiry()
        premiumStatus = dataManager.getPremiumStatus()
    }

    fun buildStudentLoginDetails() = StudentLoginDetails().apply {
        user = buildUserBase()
        studentId = dataManager.getStudentId()
        parents = fromJson(dataManager.getParentsJson())
    }

    fun buildParentLoginDetails() = ParentLoginDetails().apply {
        user = buildUserBase()
        parentId = dataManager.getParentId()
        children = fromJson<StudentBaseModel>(dataManager.getChildrenJson()) ?: ArrayList()
    }

    fun buildGuestLoginDetails() = GuestLoginDetails(dataManager.getGuestId()).apply {
        user = buildUserBase()
    }

    private fun <T> fromJson(json: String?): ArrayList<T>? =
        if (json.isNullOrBlank()) null
        else runCatching {
            Gson().fromJson<ArrayList<T>>(json, object : TypeToken<ArrayList<T>>() {}.type)
        }.getOrNull()

    // ── Fetches ──────────────────────────────────────────────────────────

    fun fetchOrgDetails() {
        orgDetailsResource.value = Resource.loading(null)
        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (ValmeraApplication.errorRetryCount > 0) ValmeraApplication.errorRetryCount = 0
                    applyOrgDetails(response)
                    LiveStateHolder.orgDetailsRefreshPending.value = false
                }) { throwable ->
                    orgDetailsResource.value =
                        Resource.error(ErrorWrapper(throwable as? RetrofitException))
                }
        )
    }

    /** Shares the details app-wide, then tells the drawer to refresh. */
    fun updateOrgDetails(response: OrgDetailsResponse) {
        if (response !== LiveStateHolder.orgDetailsFlow.value) LiveStateHolder.setOrgDetails(response)
        orgLoaded.value = true
    }

    private fun applyOrgDetails(response: OrgDetailsResponse?) {
        if (response?.orgDetailsData?.organizationDetails == null) {
            orgDetailsResource.value = Resource.exception(Exception("Error Occurred"))
            return
        }
        LiveStateHolder.setOrgDetails(response)
        orgDetailsResource.value = Resource.success(response)
        orgLoaded.value = true
    }

    fun fetchUserDetails() {
        userDetails.value = Resource.loading(null)
        compositeDisposable.add(
            dataManager.getUserDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    userDetails.value = Resource.success(response)
                    LiveStateHolder.userDetailsRefreshPending.value = false
                }) { throwable ->
                    userDetails.value = Resource.error(ErrorWrapper(throwable as? RetrofitException))
                }
        )
    }

    fun setUserData(data: AllUserData) {
        allUserData = data
        orgLoaded.value = true
    }

    fun fetchActiveSurveys() {
        activeSurveys.value = Resource.loading(null)
        compositeDisposable.add(
            dataManager.getActiveSurveys(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    activeSurveys.value = Resource.success(response.data)
                }) { throwable ->
                    activeSurveys.value = Resource.error(ErrorWrapper(throwable as? RetrofitException))
                }
        )
    }

    /** Asks once per process for the analytics session token and stores it. */
    fun fetchSessionToken() {
        ValmeraApplication.isSessionTokenFetched = true
        val payload = JsonObject().apply {
            addProperty("userId", dataManager.getUserId())
            addProperty("userType", userType)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val response = runCatching {
                dataManager.createSession(dataManager.getAccessToken(), payload)
            }.getOrNull()
            if (response?.isSuccessful != true) ValmeraApplication.isSessionTokenFetched = false
        }
    }

    fun fetchTermsAndConditions() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = runCatching {
                dataManager.getTermsAndConditions(dataManager.getAccessToken())
            }.getOrNull()
            termsAccepted.postValue(
                if (response?.isSuccessful == true) Resource.success(response.body())
                else Resource.error(null)
            )
        }
    }

    // ── Offline, sync and sharing ────────────────────────────────────────

    /** Offline items are kept by the offline manager; nothing is queued to send yet. */
    fun syncOfflineData(offlineManager: OfflineManager?) {
        if (offlineManager == null) return
        dataManager.setOfflineDeletionStartTime(System.currentTimeMillis())
    }

    /** The org's web-socket flag; the live session client reads it when it connects. */
    var syncState = 0
        private set

    fun setSyncState(state: Int) {
        syncState = state
    }

    /** The drawer options without empty rows. */
    fun filterAppSharingData(details: OrganizationDetails) {
        details.drawerOptions = details.drawerOptions?.filterNotNull()?.let { ArrayList(it) }
    }

    /** Nothing to reset for now: the tutor's default arguments are applied by the home screen. */
    fun ignoreDefaultArgs() {}

    // ── Prompts timing ───────────────────────────────────────────────────

    private val promptPrefs
        get() = application.getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", 0)

    fun isPermissionPopupDue(): Boolean {
        val lastTime = promptPrefs.getLong("SETTING_PERMISSION_POPUP_LAST_TIME", 0L)
        return System.currentTimeMillis() - lastTime >= 48 * 60 * 60 * 1000L
    }

    fun savePermissionPopupTime() {
        promptPrefs.edit()
            .putLong("SETTING_PERMISSION_POPUP_LAST_TIME", System.currentTimeMillis())
            .apply()
    }

    fun isDailyCheckDue(): Boolean =
        System.currentTimeMillis() - dataManager.getLastDailyCheckTime() >= 24 * 60 * 60 * 1000L

    fun rationaleFor(permission: String): PermissionUseCase.Rationale =
        PermissionUseCase.Rationale(
            permission,
            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                application.getString(R.string.storage_permission_required)
            else null
        )

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
