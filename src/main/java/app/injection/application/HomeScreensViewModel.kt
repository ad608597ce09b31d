/*
 * A view model for the home screens that runs network calls through dataManager, publishes their
 * states on LiveData, and forwards view concerns such as loading, errors, login checks and
 * organization lookups to the injected BaseView. Most fetch methods share one shape: they set a
 * loading Resource, subscribe to an RxJava call on schedulerProvider.io(), observe on
 * schedulerProvider.ui(), and then set a success or error Resource. The coroutine methods instead
 * run on Dispatchers.IO and use postValue. Every Rx subscription goes into the shared
 * compositeDisposable. Failed calls for org details, user details, bottom tabs and force update
 * report a string key to base, and retryOnReconnect or retryApiCall map that key back to the fetch
 * that produced it. User and organization results are saved through dataManager and base before
 * the matching LiveData is published.
 */
package app.injection.application

import io.reactivex.disposables.CompositeDisposable
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkDataModel
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.ActiveSurveyData
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.chatV2.ConversationResponse
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsMeta
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.BaseViewModelContract
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import config.AppConfig
import app.data.DataManager
import event.Event
import utils.StringUtils
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import app.ui.helpers.OfflineSyncHelper
import helpers.UserPropertiesHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.prefs.LiveStateHolder
import kotlinx.coroutines.Dispatchers
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import update.TaskHandle

open class HomeScreensViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    private val application: Application
) : ViewModel(), BaseViewModelContract {

    var updatePending = false
    var job: TaskHandle? = null
    var enabled = false

    /**
     * Kotlin runs init blocks and property initializers in source order, so this registration
     * happens before the LiveData fields below exist; attachViewModel must not read them during
     * the call.
     */
    init {
        base.attachViewModel(this)
    }

    /**
     * Each private MutableLiveData here is exposed further down through a read-only LiveData
     * getter. Fields wrapped in Event carry a flag plus payload. Fields wrapped in Resource move
     * through the loading, success and error states that the fetch methods set.
     */
    private val orgReady = MutableLiveData<Boolean>()
    private val orgDetails = MutableLiveData<Resource<OrgDetailsResponse?>>()
    private val showCategorySelection = MutableLiveData<Boolean>()
    private val toolbarItems =
        MutableLiveData<Event<ArrayList<ToolbarItem>?>>()
    private val orgLoaded = MutableLiveData<Boolean>()
    private val userData = MutableLiveData<Event<AllUserData?>>()
    private val appSharing = MutableLiveData<Event<AppSharingData>>()
    private val forceUpdate =
        MutableLiveData<Event<ForceUpdateModel.ForceUpdate?>>()

    private val batchCode = MutableLiveData<Resource<String>>()
    private val batchCodeUpdate = MutableLiveData<Resource<String>>()
    private val bottomTabs =
        MutableLiveData<Resource<BottomTabsResponse>>()
    private val roadblocks =
        MutableLiveData<Resource<InAppRoadblockResponseModel>>()
    private val customerFeedback =
        MutableLiveData<Resource<CustomerFeedbackResponseModel>>()
    private val welleNia =
        MutableLiveData<Resource<DynamicCardCommonResponseModel?>>()
    private val simpleResponse =
        MutableLiveData<Resource<BaseResponseModel?>>()
    private val couponApply = MutableLiveData<Resource<CourseCouponApplyModel?>>()
    private val gatewaysPayload =
        MutableLiveData<Resource<GatewaysPayloadData>>()
    private val postResponse = MutableLiveData<Resource<BaseResponseModel?>>()
    private val cart = MutableLiveData<Resource<DataCart>>()
    private val activeSurveys = MutableLiveData<Resource<ActiveSurveyData>>()
    private val userDetails = MutableLiveData<Resource<AllUserData>>()
    private val trialClassDeeplink =
        MutableLiveData<Resource<TrialClassDeeplinkDataModel>>()
    private val conversationId = MutableLiveData<Resource<String>>()
    private val termsAndConditions =
        MutableLiveData<Resource<TermsAndConditionsMeta?>>()

    val orgReadyLive: LiveData<Boolean>
        get() = orgReady
    /**
     * Hands out orgReady itself rather than a read-only view, so callers can write it; no method
     * in this class ever sets orgReady.
     */
    val orgReadyMutable: MutableLiveData<Boolean>
        get() = orgReady
    val orgDetailsLive: LiveData<Resource<OrgDetailsResponse?>>
        get() = orgDetails
    val toolbarItemsLive: LiveData<Event<ArrayList<ToolbarItem>?>>
        get() = toolbarItems
    val orgLoadedLive: LiveData<Boolean>
        get() = orgLoaded
    val userDataLive: LiveData<Event<AllUserData?>>
        get() = userData
    val appSharingLive: LiveData<Event<AppSharingData>>
        get() = appSharing
    val showCategoryLive: LiveData<Boolean>
        get() = showCategorySelection
    val forceUpdateLive: LiveData<Event<ForceUpdateModel.ForceUpdate?>>
        get() = forceUpdate
    val batchCodeLive: LiveData<Resource<String>>
        get() = batchCode
    val batchCodeUpdateLive: LiveData<Resource<String>>
        get() = batchCodeUpdate
    val bottomTabsLive: LiveData<Resource<BottomTabsResponse>>
        get() = bottomTabs
    val roadblocksLive: LiveData<Resource<InAppRoadblockResponseModel>>
        get() = roadblocks
    val feedbackLive: LiveData<Resource<CustomerFeedbackResponseModel>>
        get() = customerFeedback
    val welleNiaLive: LiveData<Resource<DynamicCardCommonResponseModel?>>
        get() = welleNia
    val simpleResponseLive: LiveData<Resource<BaseResponseModel?>>
        get() = simpleResponse
    val couponLive: LiveData<Resource<CourseCouponApplyModel?>>
        get() = couponApply
    val gatewaysLive: LiveData<Resource<GatewaysPayloadData>>
        get() = gatewaysPayload
    val postResponseLive: LiveData<Resource<BaseResponseModel?>>
        get() = postResponse
    val cartLive: LiveData<Resource<DataCart>>
        get() = cart
    val activeSurveysLive: LiveData<Resource<ActiveSurveyData>>
        get() = activeSurveys
    val userDetailsLive: LiveData<Resource<AllUserData>>
        get() = userDetails
    val trialDeeplinkLive: LiveData<Resource<TrialClassDeeplinkDataModel>>
        get() = trialClassDeeplink
    val conversationIdLive: LiveData<Resource<String>>
        get() = conversationId
    val termsAndConditionsLive: LiveData<Resource<TermsAndConditionsMeta?>>
        get() = termsAndConditions
    val isSpecialMode: Boolean
        get() = dataManager.isSpecialMode()

    /**
     * Only when organization details are present does it set the toolbar Event and orgLoaded, and
     * then the success Resource holding the whole response; observers of orgDetails therefore find
     * the toolbar items and orgLoaded already updated. A null response, null data or null details
     * yields an exception Resource with a generic message and leaves toolbarItems and orgLoaded
     * unchanged. Unlike applyOrgDetails, it stores no settings and leaves category selection
     * alone.
     */
    fun handleOrgDetails(response: OrgDetailsResponse?) {
        val details =
            response?.orgDetailsData?.organizationDetails
        if (details != null) {
            toolbarItems.setValue(
                Event<ArrayList<ToolbarItem>?>(
                    true,
                    details.getToolbarItems()
                )
            )
            orgLoaded.setValue(true)
            orgDetails.setValue(
                Resource.success(
                    response
                )
            )
        } else {
            orgDetails.setValue(
                Resource.exception<OrgDetailsResponse?>(
                    Exception("Error Occurred")
                )
            )
        }
    }

    val notificationCount: Int
        get() = dataManager.getNotificationCount()

    val userType: Int
        get() = dataManager.getUserType()

    /**
     * Marks the UTM as saved before storing it, because buildTrackingPayload only adds UTM fields
     * when getUtmModel() is non-null and isUtmSaved() is true.
     */
    fun storeUtm(utmModel: UtmModel?, source: String?) {
        dataManager.setUtmSaved(true)
        dataManager.saveUtm(utmModel, source)
    }

    /**
     * Gson's addProperty writes a JSON null for a null value, so redemptionId, currentAmount,
     * couponCode, isCouponApplied, returnUrl and color are always present as keys. gatewayCode,
     * paymentMethod, deliveryAddressId, installmentId and installmentNumbers are left out unless
     * their checks pass. For example, gateway null with paymentMethod "card" yields a payload that
     * has paymentMethod but no gatewayCode key at all.
     */
    fun buildCheckoutPayload(
        courseList: ArrayList<Int>?,
        redemptionId: String?,
        currentAmount: Int?,
        couponCode: String?,
        couponApplied: Int?,
        deliveryID: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gateway: String?,
        returnUrl: String?,
        paymentMethod: String?,
        color: String?
    ): JsonObject {
        val `object` = JsonObject()
        `object`.add("courseList", toIntPayloadList(courseList))
        `object`.addProperty("redemptionId", redemptionId)
        `object`.addProperty("currentAmount", currentAmount)
        `object`.addProperty("couponCode", couponCode)
        `object`.addProperty("isCouponApplied", couponApplied)
        if (StringUtils.isNotEmpty(gateway)) {
            `object`.addProperty("gatewayCode", gateway)
        }
        if (StringUtils.isNotEmpty(paymentMethod)) {
            `object`.addProperty("paymentMethod", paymentMethod)
        }
        if (StringUtils.isValid(deliveryID)) {
            `object`.addProperty("deliveryAddressId", deliveryID)
        }
        if (StringUtils.isValid(installmentId)) {
            `object`.addProperty("installmentId", installmentId)
        }
        // A null list leaves installmentNumbers out entirely, while an empty list writes an empty
        // array; each number is added in list order.
        if (installmentNumbers != null) {
            val installments = JsonArray()
            for (number in installmentNumbers)
                installments.add(number)
            `object`.add("installmentNumbers", installments)
        }
        // checkoutPayload is always sent as the number 1, whatever the other arguments are.
        `object`.addProperty("checkoutPayload", 1)
        `object`.addProperty("returnUrl", returnUrl)
        `object`.addProperty("color", color)
        // The flag is sent as text. When getOrganizationDetails() returns null, the safe call
        // yields null and toString() turns it into the string "null". Otherwise the value's own
        // toString() text is sent.
        `object`.addProperty(
            "isInternationalPayment",
            getOrganizationDetails()?.isInternational.toString()
        )
        return `object`
    }

    /**
     * Copies the list into a Gson array in the same order, so [3, 7] becomes [3,7]; a null list
     * gives an empty array rather than a JSON null, so courseList is always an array.
     */
    fun toIntPayloadList(list: ArrayList<Int>?): JsonArray {
        val array = JsonArray()
        if (list == null)
            return array
        for (item in list)
            array.add(item)
        return array
    }

    /**
     * Only ever sets showCategorySelection to true, when the details report
     * CategorySelectionState.YES. Any other state leaves the current value, so once true it stays
     * true for the life of this view model.
     */
    fun updateCategorySelection(response: OrganizationDetails) {
        if (response.getToShowCategorySelection() == AppConstants.CategorySelectionState.YES
                .value
        ) {
            showCategorySelection.setValue(true)
        }
    }

    fun isAdminOnly(): Boolean {
        return dataManager.isAdminOnly()
    }

    fun isPaymentEnabled(): Boolean {
        return StringUtils.toBoolean(dataManager.getPaymentEnabled())
    }

    /**
     * Stores the current epoch milliseconds in private shared preferences (mode 0 is
     * Context.MODE_PRIVATE), under the same file name and key that isPermissionPopupDue reads
     * back.
     */
    fun savePermissionPopupTime() {
        val currentTime = System.currentTimeMillis()
        val prefs =
            ValmeraApplication.context.getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", 0)
        prefs.edit()
            .putLong("SETTING_PERMISSION_POPUP_LAST_TIME", currentTime)
            .apply()
    }

    /**
     * Does nothing when the session id is null, so no loading state appears either. Both callbacks
     * use postValue, which LiveData accepts from any thread and delivers on the main thread.
     */
    fun fetchTrialClassDeeplink(trialLiveClassData: TrialLiveClassData) {
        val sessionId = trialLiveClassData.sessionId
        if (sessionId != null) {
            trialClassDeeplink.postValue(
                Resource.loading(
                    null
                )
            )
            compositeDisposable.add(
                dataManager.getTrialClassDeeplink(
                    dataManager.getAccessToken(),
                    sessionId.toInt()
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { trialClassDeeplinkResponse: TrialClassDeeplinkResponseModel ->
                            trialClassDeeplinkResponse.data.courseId = trialLiveClassData.courseId
                            // The courseId from the request data is copied onto the response data
                            // before publishing, so observers get it together with the returned
                            // deeplink data.
                            trialClassDeeplink.postValue(
                                Resource.success(
                                    trialClassDeeplinkResponse.data
                                )
                            )
                        }
                    ) { throwable: Throwable ->
                        trialClassDeeplink.postValue(
                            Resource.exception(
                                throwable as? RetrofitException
                            )
                        )
                        // A failure both publishes an exception Resource, which holds null when
                        // the throwable isn't a RetrofitException, and passes the same cast error
                        // to base through handleError.
                        handleError(throwable as? RetrofitException)
                    }
            )
        }
    }

    /**
     * setValue must run on the main thread, so this method has to be called there; the callbacks
     * rely on schedulerProvider.ui() delivering on the main thread for the same reason.
     */
    fun fetchFeedback(courseId: String? = "") {
        customerFeedback.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getCustomerFeedback(dataManager.getAccessToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { customerFeedbackResponseModel: CustomerFeedbackResponseModel ->
                        if (customerFeedbackResponseModel.customerFeedbackModel?.options == null)
                            // A response whose customerFeedbackModel or options are null is
                            // published as Resource.error with no wrapper rather than as success,
                            // so success always carries non-null options; network failures get an
                            // ErrorWrapper instead.
                            customerFeedback.setValue(
                                Resource.error<CustomerFeedbackResponseModel>(
                                    null
                                )
                            )
                        else
                            customerFeedback.setValue(
                                Resource.success(
                                    customerFeedbackResponseModel
                                )
                            )
                    }
                ) { throwable: Throwable ->
                    customerFeedback.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * Subscription and observation both use schedulerProvider.io(), so OfflineSyncHelper.sync runs
     * off the main thread. A null response and any error are ignored, and no LiveData reports the
     * outcome.
     */
    fun syncOfflineData(_offlineManager: OfflineManager?) {
        compositeDisposable.add(
            dataManager.getOfflineSyncItems().subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe(
                    { response ->
                        if (response != null) {
                            println("Response Offline Sync")
                            OfflineSyncHelper.sync(
                                dataManager, _offlineManager, response, false, null
                            )
                        }
                    }
                ) { _: Throwable -> }
        )
    }

    /**
     * Token, user id, org id, current user type and the org's international flag are all read
     * synchronously before subscribing. Errors are ignored, so after a failure roadblocks keeps
     * its loading value and no retry key is reported to base.
     */
    fun fetchRoadblocks() {
        roadblocks.setValue(
            Resource.loading(
                null
            )
        )
        val token = dataManager.getAccessToken()
        val studentId = dataManager.getUserId()
        val orgId = AppConfig.getOrgId().toInt()
        val userType = getCurrentUser().type.toString()
        val isInternational = dataManager.getOrgSettings()?.data?.isInternational
        compositeDisposable.add(
            dataManager.getInAppRoadblocks(
                token, studentId, orgId, userType,
                StringUtils.toBoolean(isInternational)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { inAppRoadblockResponseModel: InAppRoadblockResponseModel ->
                        roadblocks.setValue(
                            Resource.success(
                                inAppRoadblockResponseModel
                            )
                        )
                    }
                ) { _: Throwable -> }
        )
    }

    fun fetchForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(
            dataManager.checkForceUpdate(orgCode, versionName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: ForceUpdateModel ->
                        try {
                            // The try/catch only prints a failure from publishing; the Event
                            // carries true with whatever forceUpdate the response holds, including
                            // null.
                            forceUpdate.setValue(
                                Event<ForceUpdateModel.ForceUpdate?>(
                                    true,
                                    response.forceUpdate
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                ) { throwable: Throwable ->
                    val bundle = Bundle()
                    // The original arguments are packed into the Bundle under PARAM_ORG_CODE and
                    // PARAM_VERSION_NAME because retryApiCall reads those exact keys to call this
                    // method again with the same values.
                    bundle.putString("PARAM_ORG_CODE", orgCode)
                    bundle.putString("PARAM_VERSION_NAME", versionName)
                    val error = throwable as? RetrofitException
                    forceUpdate.setValue(
                        Event<ForceUpdateModel.ForceUpdate?>(
                            false,
                            null
                        )
                    )
                    // An Event with false and null is published before base is told, under key
                    // API_FORCE_UPDATE; this call goes through handleApiErrorWithRetry rather than
                    // handleApiError.
                    handleApiErrorWithRetry(
                        error,
                        bundle,
                        "API_FORCE_UPDATE"
                    )
                }
        )
    }

    /**
     * Publishes to batchCodeUpdate, not batchCode. Its error Resource also carries the requested
     * courseId, so observers can tell which course the failure belongs to.
     */
    fun fetchBatchCode(courseId: String?) {
        batchCodeUpdate.setValue(
            Resource.loading(
                null
            )
        )
        // An org id of -1 is treated as no id and sent as null; any other id is passed through
        // unchanged, so 42 stays 42.
        val eliteUserId =
            if (dataManager.getOrgId() != -1) dataManager.getOrgId() else null
        compositeDisposable.add(
            dataManager.getBatchDetailsByCode(dataManager.getAccessToken(), courseId, eliteUserId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: BatchDetailResponseModel<*> ->
                        batchCodeUpdate.setValue(
                            Resource.success(
                                response.code.toString()
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    batchCodeUpdate.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            ),
                            courseId
                        )
                    )
                }
        )
    }

    /**
     * Same flow as fetchBatchCode, but publishes to batchCode, sends no org id and puts no
     * courseId in the error. Both publish response.code through toString(), so a null code would
     * arrive as the text "null".
     */
    fun fetchBatchDetail(courseId: String?) {
        batchCode.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getBatchDetails(dataManager.getAccessToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: BatchDetailResponseModel<*> ->
                        batchCode.setValue(
                            Resource.success(
                                response.code.toString()
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    batchCode.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * The success value may be null because the callback accepts a nullable model; observers must
     * handle success with no data.
     */
    fun fetchWelleNia() {
        welleNia.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getWelleNia(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { dynamicCardResponseModel: DynamicCardCommonResponseModel? ->
                        welleNia.setValue(
                            Resource.success(
                                dynamicCardResponseModel
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    welleNia.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * The size is taken as 0 for a null list, so the loop never reaches the !! and courseList
     * becomes an empty array. For example, ["12","15"] with coupon "X" gives
     * {"courseList":["12","15"],"couponCode":"X"}.
     */
    fun buildCoursePayload(
        selectedItemsList: ArrayList<String>?,
        couponCode: String?
    ): JsonObject {
        val obj = JsonObject()
        val arr = JsonArray()
        var i = 0
        val selectedItemsListSize =
            if (selectedItemsList == null) 0 else selectedItemsList.size
        while (i < selectedItemsListSize) {
            arr.add(selectedItemsList!![i])
            i++
        }
        obj.add("courseList", arr)
        obj.addProperty("couponCode", couponCode)
        return obj
    }

    /**
     * No loading Resource is published first, so couponApply only ever moves to success, which may
     * hold null, or to error. The request body comes from buildCoursePayload.
     */
    fun applyCoupon(couponCode: String?, selectedItemsList: ArrayList<String>?) {
        compositeDisposable.add(
            dataManager.applyCoupon(
                dataManager.getAccessToken(),
                buildCoursePayload(
                    selectedItemsList, couponCode
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: CourseCouponApplyModel? ->
                        couponApply.setValue(
                            Resource.success(
                                response
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    couponApply.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * An activityType of exactly "count" omits duration and lastSeek; any other value, including
     * null, adds both.
     */
    fun buildSubscriberPayload(model: SubscriberData): JsonObject {
        val obj = JsonObject()
        obj.addProperty("courseId", model.courseId)
        obj.addProperty("contentId", model.contentId)
        obj.addProperty("contentType", model.contentType)
        obj.addProperty("activityType", model.activityType)
        obj.addProperty("sourceType", model.sourceType)
        if (model.activityType != "count") {
            obj.addProperty("duration", model.duration)
            obj.addProperty("lastSeek", model.lastSeek)
        }
        return obj
    }

    /**
     * Order matters here. The previous user's cache is cleared first, then base saves the shared
     * user settings, then the details for the user's type, and only then is the userData Event
     * published, so observers read already-stored values. A null allUserData, or a type matching
     * none of TUTOR, STUDENT, PARENT or GUEST, skips the type-specific save but still publishes
     * the Event.
     */
    fun applyUserData(allUserData: AllUserData?) {
        val userId: Int = dataManager.getUserId()
        val lastUserId: Int = dataManager.getLastUserId()
        // A different user was stored before: drop the cached data of the previous one
        if (StringUtils.isValid(lastUserId) && lastUserId != userId) {
            dataManager.setCachedUserMap(HashMap())
            dataManager.clearCache()
            base.sendEvent(BaseView.Message.Dialog.AccountSwitched())
            dataManager.setCachedUserState(-1)
        }
        applyAllUserSettings(allUserData)
        val userType: Int? = allUserData?.user?.type
        if (userType != null && userType == AppConstants.UserType.TUTOR.value) {
            applyTutorData(allUserData)
        } else if (userType != null && userType == AppConstants.UserType.STUDENT.value) {
            applyStudentData(allUserData)
        } else if (userType != null && userType == AppConstants.UserType.PARENT.value) {
            applyParentData(allUserData)
        } else if (userType != null && userType == AppConstants.UserType.GUEST.value) {
            applyGuestData(allUserData)
        }
        // For a logged-in user with offline enabled, each call records the current time as the
        // offline deletion start time. println then writes the stored value to standard output.
        if (isLoggedIn() && isOfflineEnabled()) {
            dataManager.setOfflineDeletionStartTime(System.currentTimeMillis())
            println("offlineDeletionStartTime: ${dataManager.getOfflineDeletionStartTime()}")
        }
        userData.setValue(Event(true, allUserData))
    }

    /**
     * Builds the model from the values dataManager returns for the current user, not from any
     * server response.
     */
    fun buildUserBase(): UserBaseModel {
        val model = UserBaseModel()
        model.bio = dataManager.getUserBio()
        model.dob = dataManager.getUserDob()
        model.email = dataManager.getUserEmail()
        model.id = dataManager.getUserId()
        model.imageUrl = dataManager.getUserImageUrl()
        model.mobile = dataManager.getUserMobile()
        model.name = dataManager.getUserName()
        model.type = dataManager.getUserType()
        model.isSubAdmin = dataManager.getIsSubAdmin()
        return model
    }

    fun buildParentLoginDetails(): ParentLoginDetails {
        val details = ParentLoginDetails()
        details.user = buildUserBase()
        details.parentId = dataManager.getParentId()
        // The TypeToken keeps the generic element type for Gson. When fromJson yields null, the
        // elvis falls back to an empty list, so children is never null.
        details.children = Gson().fromJson(
            dataManager.getChildrenJson(),
            object : TypeToken<ArrayList<StudentBaseModel>>() {}.type
        ) ?: ArrayList()
        return details
    }

    fun buildGuestLoginDetails(): GuestLoginDetails {
        val details = GuestLoginDetails(dataManager.getGuestId())
        details.user = buildUserBase()
        return details
    }

    fun buildTutorLoginDetails(): TutorLoginDetails {
        val details = TutorLoginDetails()
        details.user = buildUserBase()
        details.tutorId = dataManager.getTutorId()
        details.premiumType = dataManager.getPremiumType()
        details.premiumExpiry = dataManager.getPremiumExpiry()
        details.premiumStatus = dataManager.getPremiumStatus()
        return details
    }

    fun buildStudentLoginDetails(): StudentLoginDetails {
        val details = StudentLoginDetails()
        details.user = buildUserBase()
        details.studentId = dataManager.getStudentId()
        // There is no fallback here, so parents is null whenever fromJson yields null, unlike
        // children in buildParentLoginDetails.
        details.parents = Gson().fromJson(
            dataManager.getParentsJson(),
            object : TypeToken<ArrayList<UserBaseModel>>() {}.type
        )
        return details
    }

    /**
     * There are three exclusive cases. If sync is done, or a reset is pending (the pending flag is
     * cleared first), it only calls setSubscriberData. Otherwise it parses the stored JSON into
     * SubscriberData, sends it, and calls setSubscriberData after success. Exceptions while
     * reading or building are caught and dropped, and request errors are ignored, so nothing
     * escapes and nothing is reported.
     */
    fun fetchSubscriberUpdate() {
        try {
            if (dataManager.isSubscriberSyncDone()) {
                dataManager.setSubscriberData("", true)
            } else if (dataManager.isSubscriberResetPending()) {
                dataManager.setSubscriberResetPending(false)
                dataManager.setSubscriberData("", true)
            } else {
                val model = Gson().fromJson(
                    dataManager.getSubscriberDataJson(), SubscriberData::class.java
                )
                compositeDisposable.add(
                    dataManager.updateSubscriber(dataManager.getAccessToken(), buildSubscriberPayload(model))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                            { _: SubscriberUpdateResponse ->
                                dataManager.setSubscriberData("", true)
                            }) { _: Throwable -> }
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The try/catch only covers exceptions thrown while building and subscribing the chain, which
     * are logged through ErrorLogger; failures of the request itself reach the error callback.
     * Success publishes response.data.
     */
    fun fetchActiveSurveys() {
        activeSurveys.setValue(
            Resource.loading(
                null
            )
        )
        try {
            compositeDisposable.add(
                dataManager.getActiveSurveys(dataManager.getAccessToken())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response: ActiveSurveysResponseModel ->
                            activeSurveys.setValue(
                                Resource.success(
                                    response.data
                                )
                            )
                        }
                    ) { throwable: Throwable ->
                        activeSurveys.setValue(
                            Resource.error(
                                ErrorWrapper(
                                    throwable as? RetrofitException
                                )
                            )
                        )
                    }
            )
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * These four helpers forward to base's matching save methods; applyUserData picks one of them
     * by user type.
     */
    fun applyGuestData(allUserData: AllUserData?) {
        base.saveGuestDetails(allUserData)
    }

    fun applyParentData(allUserData: AllUserData?) {
        base.saveParentDetails(allUserData)
    }

    fun applyStudentData(allUserData: AllUserData?) {
        base.saveStudentDetails(allUserData)
    }

    fun applyTutorData(allUserData: AllUserData?) {
        base.saveTutorDetails(allUserData)
    }

    /**
     * The steps run in this order: category selection, voice note and notification flags stored
     * through dataManager, the toolbar Event, base.onOrgDetailsReceived, orgLoaded, and finally
     * the success Resource. Observers of orgDetails therefore see settings already stored. Missing
     * details publish an exception Resource and return before any of these steps.
     */
    fun applyOrgDetails(orgDetailsResponse: OrgDetailsResponse?) {
        val details =
            orgDetailsResponse?.orgDetailsData?.organizationDetails
        if (details == null) {
            orgDetails.setValue(
                Resource.exception<OrgDetailsResponse?>(
                    Exception("Error Occurred")
                )
            )
            return
        }
        updateCategorySelection(details)
        dataManager.setVoiceNotesEnabled(
            UserLoginDetails.parseIsVoiceNotesEnabled(
                details
            )
        )
        dataManager.setNotificationEnabled(
            UserLoginDetails.parseIsNotificationEnabled(
                details
            )
        )
        toolbarItems.setValue(
            Event<ArrayList<ToolbarItem>?>(
                true,
                details.getToolbarItems()
            )
        )
        applyOrgSettings(details)
        orgLoaded.setValue(true)
        orgDetails.setValue(
            Resource.success(
                orgDetailsResponse
            )
        )
    }

    /**
     * The payload is built on the calling thread before the coroutine starts, and building it may
     * already mark UTM values as sent. On IO, only a successful response stores the token and sets
     * ValmeraApplication.isSessionTokenFetched. An unsuccessful response or an exception leaves
     * both untouched, without any report.
     */
    fun fetchSessionToken() {
        val payload = buildTrackingPayload()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.createSession(
                    dataManager.getAccessToken(), payload
                )
                if (response.isSuccessful()) {
                    val sessionResponseModel = response.body()
                    val token = sessionResponseModel?.data?.token
                    dataManager.setSessionToken(token)
                    ValmeraApplication.isSessionTokenFetched = true
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Null values become JSON nulls, so token, name, phone, email and the other unconditional keys
     * are always present. user_type, premium_status and source_user_id appear only when
     * StringUtils.isValid accepts them. datetime is the current epoch milliseconds.
     */
    fun buildTrackingPayload(): JsonObject {
        val payload = JsonObject()
        payload.addProperty("token", dataManager.getTrackingToken())
        payload.addProperty("name", dataManager.getUserName())
        payload.addProperty("org_code", AppConfig.getOrgCode())
        payload.addProperty("org_id", AppConfig.getOrgId().toInt())
        payload.addProperty("phone", dataManager.getUserMobile())
        payload.addProperty("email", dataManager.getUserEmail())
        payload.addProperty("org_created_date", dataManager.getOrgCreatedDate())
        payload.addProperty("datetime", System.currentTimeMillis())
        payload.addProperty("is_renewed", StringUtils.asBoolean(dataManager.getIsRenewed()))
        payload.addProperty("is_store", dataManager.getIsStore())
        payload.addProperty("premium_expiry", dataManager.getPremiumExpiry())
        if (StringUtils.isValid(dataManager.getUserType())) {
            payload.addProperty("user_type", dataManager.getUserType())
        }
        if (StringUtils.isValid(dataManager.getPremiumStatus())) {
            payload.addProperty("premium_status", dataManager.getPremiumStatus())
        }
        if (StringUtils.isValid(dataManager.getUserId())) {
            payload.addProperty("source_user_id", dataManager.getUserId().toString())
        }
        // UTM fields are added once. The first payload built after storeUtm includes utm_source,
        // utm_medium and utm_campaign and sets the sent flag at build time, so every later payload
        // leaves them out whatever becomes of the request.
        if (dataManager.getUtmModel() != null && dataManager.isUtmSaved()) {
            if (!dataManager.isUtmSent()) {
                payload.addProperty("utm_source", dataManager.getUtmModel()?.utm_source)
                payload.addProperty("utm_medium", dataManager.getUtmModel()?.utm_medium)
                payload.addProperty("utm_campaign", dataManager.getUtmModel()?.utm_campaign)
                dataManager.setUtmSent(true)
            }
        }
        return payload
    }

    /**
     * No loading Resource is published first, so postResponse only receives success, which may
     * hold null, or an error wrapper.
     */
    fun fetchOrderStatus(orderId: String?) {
        compositeDisposable.add(
            dataManager.getOrderStatusRx(dataManager.getAccessToken(), orderId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: BaseResponseModel? ->
                        postResponse.setValue(
                            Resource.success(
                                response
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    postResponse.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * Runs on Dispatchers.IO, so results go through postValue. A non-successful HTTP response
     * posts nothing. A successful one posts success with meta that may be null. An exception posts
     * an error Resource with no wrapper.
     */
    fun fetchTermsAndConditions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getTermsAndConditions(dataManager.getAccessToken())
                if (response.isSuccessful) {
                    val meta: TermsAndConditionsMeta? =
                        response.body()?.getTermsAndConditionsData()?.getTermsAndConditionsMeta()
                    termsAndConditions.postValue(
                        Resource.success(meta)
                    )
                }
            } catch (ignored: java.lang.Exception) {
                termsAndConditions.postValue(Resource.error(null))
            }
        }
    }

    /**
     * The request is keyed on the deeplink's paramOne, which is passed as null when data is null.
     */
    fun fetchGateways(data: DeeplinkModel?) {
        gatewaysPayload.setValue(Resource.loading(null))
        compositeDisposable.add(
            dataManager.getGatewaysPayload(dataManager.getAccessToken(), data?.paramOne)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: GatewaysPayloadResponse ->
                        gatewaysPayload.setValue(
                            Resource.success(
                                response.data
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    gatewaysPayload.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    val profileImageUrl: String?
        get() = dataManager.getUserImageUrl()

    /**
     * On success it stores isReviewer from the response, using -1 when data or the flag is
     * missing, before publishing the response.
     */
    fun fetchBottomTabs() {
        bottomTabs.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getBottomTabs(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: BottomTabsResponse ->
                        dataManager.setIsReviewer(
                            response.data?.isReviewer ?: -1
                        )
                        bottomTabs.setValue(
                            Resource.success(
                                response
                            )
                        )
                        // A success resets the shared ValmeraApplication.errorRetryCount to 0 when
                        // it was positive; fetchUserDetails and fetchOrgDetails do the same.
                        if (ValmeraApplication.errorRetryCount > 0) ValmeraApplication.errorRetryCount = 0
                    }
                ) { throwable: Throwable ->
                    val error = throwable as? RetrofitException
                    bottomTabs.setValue(
                        Resource.error(
                            ErrorWrapper(
                                error
                            )
                        )
                    )
                    // The key FETCH_BOTTOM_TABS is mapped back to fetchBottomTabs by both
                    // retryOnReconnect and retryApiCall.
                    handleApiError(
                        error,
                        null,
                        "FETCH_BOTTOM_TABS"
                    )
                }
        )
    }

    fun applyOrgSettings(details: OrganizationDetails) {
        base.onOrgDetailsReceived(details)
    }

    fun applyAllUserSettings(details: AllUserData?) {
        base.saveUserDetails(details)
    }

    val orgId: Int
        get() = dataManager.getOrgId()

    /**
     * No loading Resource is published before this request starts.
     */
    fun fetchUserDetails() {
        compositeDisposable.add(
            dataManager.getUserDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: UserDetailsAPIResponse ->
                        val data = response.data
                        // applyUserData runs before the null check, so a response without data
                        // still runs it with null and publishes a userData Event carrying null,
                        // and only afterwards sets the exception Resource.
                        applyUserData(data?.responseData)
                        if (response.data == null) {
                            userDetails.setValue(
                                Resource.exception(
                                    Exception("Error Occurred")
                                )
                            )
                        } else {
                            userDetails.setValue(
                                Resource.success(
                                    response.data.responseData
                                )
                            )
                            // Only a response with data resets errorRetryCount and clears
                            // LiveStateHolder.userDetailsRefreshPending when it is set.
                            if (ValmeraApplication.errorRetryCount > 0) ValmeraApplication.errorRetryCount = 0
                            if (LiveStateHolder.userDetailsRefreshPending.value) {
                                LiveStateHolder.userDetailsRefreshPending.value = false
                            }
                        }
                    }
                ) { throwable: Throwable ->
                    if (throwable is RetrofitException) {
                        // Only RetrofitException failures reach base, under key API_USER_DETAILS;
                        // every failure still sets the exception Resource.
                        handleApiError(
                            throwable, null,
                            "API_USER_DETAILS"
                        )
                    }
                    userDetails.setValue(
                        Resource.exception(
                            Exception("Error Occurred")
                        )
                    )
                }
        )
    }

    /**
     * Publishes the given data on both userData and userDetails without saving anything through
     * dataManager or base, unlike applyUserData.
     */
    fun setUserData(allUserData: AllUserData) {
        userData.setValue(Event(true, allUserData))
        userDetails.setValue(
            Resource.success(
                allUserData
            )
        )
    }

    fun isLoggedIn(): Boolean {
        // Any logged-in mode other than MODE_LOGGED_IN's type counts as not logged in, which
        // applyUserData relies on before recording the offline deletion time.
        return dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

    fun resetOfflineCount() {
        dataManager.setOfflineCount(0)
    }

    fun saveSelectedTab(selectedTabId: Int) {
        dataManager.setSelectedTab(selectedTabId)
    }

    fun setTermsShown(isShown: Boolean) {
        dataManager.setTermsShown(isShown)
    }

    fun updateUserProperties() {
        UserPropertiesHelper.update(dataManager)
    }

    /**
     * Fire-and-forget on IO: the result isn't checked and exceptions are dropped, so callers get
     * no signal either way.
     */
    fun acceptTermsAndConditions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                dataManager.acceptTermsAndConditions(dataManager.getAccessToken())
            } catch (_: java.lang.Exception) {
            }
        }
    }

    /**
     * A null or unlisted type does nothing. The keys match the strings passed to handleApiError.
     * Unlike retryApiCall, this method also handles FETCH_ROADBLOCKS but has no API_FORCE_UPDATE
     * branch.
     */
    override fun retryOnReconnect(bundle: Bundle?, type: String?) {
        if (type != null)
            when (type) {
                "API_USER_DETAILS" -> {
                    fetchUserDetails()
                }

                "API_ORG_DETAILS" -> {
                    fetchOrgDetails()
                }

                "FETCH_ROADBLOCKS" -> {
                    fetchRoadblocks()
                }

                "FETCH_BOTTOM_TABS" -> {
                    fetchBottomTabs()
                }
            }
    }

    /**
     * With no saved time, the default 0 makes the gap huge, so the popup is due. Otherwise it is
     * due once 48 × 60 × 60 × 1000 = 172,800,000 ms have passed: saved at T, it is false at T + 47
     * h and true from T + 48 h.
     */
    fun isPermissionPopupDue(): Boolean {
        val prefs =
            ValmeraApplication.context.getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", 0)
        val lastTime = prefs.getLong("SETTING_PERMISSION_POPUP_LAST_TIME", 0L)
        val currentTime = System.currentTimeMillis()
        return currentTime - lastTime >= 48 * 60 * 60 * 1000L
    }

    /**
     * On success the retry count is reset before applyOrgDetails runs, so the reset happens even
     * when the details turn out to be missing; orgDetailsRefreshPending is cleared afterwards.
     */
    fun fetchOrgDetails() {
        orgDetails.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: OrgDetailsResponse? ->
                        if (ValmeraApplication.errorRetryCount > 0) ValmeraApplication.errorRetryCount = 0
                        applyOrgDetails(response)
                        if (LiveStateHolder.orgDetailsRefreshPending.value) {
                            LiveStateHolder.orgDetailsRefreshPending.value = false
                        }
                    }
                ) { throwable: Throwable ->
                    val isRetrofit = throwable is RetrofitException
                    // Every failure sets the error Resource, but only a RetrofitException reaches
                    // base, under key API_ORG_DETAILS.
                    orgDetails.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                    if (isRetrofit) {
                        handleApiError(
                            throwable as? RetrofitException,
                            null,
                            "API_ORG_DETAILS"
                        )
                    }
                }
        )
    }

    /**
     * Loading is shown before the request and cleared in both callbacks; an org id of -1 is sent
     * as null. On success the response message is shown, and errors are otherwise silent.
     */
    fun submitAction(actionTypeName: String?) {
        base.setLoading(true)
        val orgId =
            if (dataManager.getOrgId() == -1) null else dataManager.getOrgId()
        compositeDisposable.add(dataManager.submitAction(
            dataManager.getAccessToken(), actionTypeName, orgId
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response: BaseResponseModel ->
                base.setLoading(false)
                base.showMessage(response.message)
            }) { _: Throwable ->
                base.setLoading(false)
            })
    }

    /**
     * paramOne selects the request. GET, PUT, POST and DELETE pass paramTwo to the matching
     * dataManager call and show the response message, and GRAPH sends a query. Any other value, or
     * a null model or paramOne, only clears loading. Each request path clears loading on both
     * success and error. For example, paramOne "PUT" calls makePutRequest(paramTwo).
     */
    fun handleDeeplink(deeplinkModel: DeeplinkModel?, context: Context) {
        base.setLoading(true)
        val paramOne = deeplinkModel?.paramOne
        if (deeplinkModel == null || paramOne == null) {
            base.setLoading(false)
            return
        }
        when (paramOne) {
            "GET" -> {
                compositeDisposable.add(dataManager.makeGetRequest(deeplinkModel.paramTwo)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response: BaseResponseModel ->
                        base.setLoading(false)
                        base.showMessage(response.message)
                    }) { _: Throwable ->
                        base.setLoading(false)
                    })
            }

            "PUT" -> {
                compositeDisposable.add(dataManager.makePutRequest(deeplinkModel.paramTwo)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response: BaseResponseModel ->
                        base.setLoading(false)
                        base.showMessage(response.message)
                    }) { _: Throwable ->
                        base.setLoading(false)
                    })
            }

            "POST" -> {
                compositeDisposable.add(dataManager.makePostRequest(deeplinkModel.paramTwo)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response: BaseResponseModel ->
                        base.setLoading(false)
                        base.showMessage(response.message)
                    }) { _: Throwable ->
                        base.setLoading(false)
                    })
            }

            "GRAPH" -> {
                // The body has the shape {"query": paramTwo, "variables": {..., "token":
                // accessToken}}. When the model already has variables, that same object is
                // modified, so the token is also added to deeplinkModel.variables.
                val body = JsonObject()
                body.addProperty("query", deeplinkModel.paramTwo)
                val variables =
                    if (deeplinkModel.variables == null) JsonObject() else deeplinkModel.variables
                variables.addProperty("token", dataManager.getAccessToken())
                body.add("variables", variables)
                compositeDisposable.add(dataManager.makeGraphQlRequest(body)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ graphQlResp: FetchStoreTabsResponseModel ->
                        val deeplink = graphQlResp.data?.deeplink
                        // The deeplink is opened only when the response carries one, using the
                        // context passed into handleDeeplink; loading is cleared either way.
                        if (deeplink != null) {
                            DeeplinkHelper.openDeeplink(context, deeplink)
                        }
                        base.setLoading(false)
                    }) { _: Throwable ->
                        base.setLoading(false)
                    })
            }

            "DELETE" -> {
                compositeDisposable.add(dataManager.makeDeleteRequest(deeplinkModel.paramTwo)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response: BaseResponseModel ->
                        base.setLoading(false)
                        base.showMessage(response.message)
                    }) { _: Throwable ->
                        base.setLoading(false)
                    })
            }

            else -> {
                base.setLoading(false)
            }
        }
    }

    val sessionId: String?
        get() = dataManager.getSessionId()

    /**
     * The standard loading, then success or error flow into simpleResponse; success may hold null.
     */
    fun fetchPostResponse() {
        simpleResponse.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getPostResponse(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: BaseResponseModel? ->
                        simpleResponse.setValue(
                            Resource.success(
                                response
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    simpleResponse.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * Picks at most one sharing item to show and remembers its id, so the same item isn't chosen
     * twice. Null entries are removed first and the filtered list is written back to details. With
     * a stored id set, the first item whose id isn't in the set is chosen and its id added; for
     * example, stored {"a"} with items a, b, c chooses b and stores {"a","b"}. Without a stored
     * set, the first item is chosen and a new set holding its id is saved.
     */
    fun filterAppSharingData(details: OrganizationDetails) {
        if (details.getAppSharingDataList() == null) return
        var data: AppSharingData? = null
        val codesSet = dataManager.getShownAppSharingIds()
        val list = details.getAppSharingDataList()
            .filterNotNull()

        details.setAppSharingDataList(list)

        if (codesSet != null) {
            for (itemData in details.getAppSharingDataList()) {
                if (itemData == null) continue
                if (codesSet.contains(itemData.id)) continue
                // An item with a null id is never in the set and adds nothing to it, so it can be
                // chosen again on later calls.
                itemData.id?.let { codesSet.add(it) }
                dataManager.setShownAppSharingIds(codesSet)
                data = itemData
                break
            }
        } else {
            if (details.getAppSharingDataList().size > 0) {
                data = details.getAppSharingDataList().get(0)
                if (data != null) {
                    val codes = HashSet<String>()
                    data.id?.let { codes.add(it) }
                    dataManager.setShownAppSharingIds(codes)
                }
            }
        }
        // The Event is published only when an item was chosen; an empty list or all ids already
        // seen publishes nothing.
        if (data != null) {
            appSharing.setValue(
                Event<AppSharingData>(
                    true,
                    data
                )
            )
        }
    }

    /**
     * Success posts only a non-null conversation id. A response without one, or any error, leaves
     * conversationId at its loading value; errors go to base through handleError.
     */
    fun fetchConversationId() {
        conversationId.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.getConversation(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: ConversationResponse ->
                        val data = response.data
                        if (data != null && data.conversationId != null) {
                            conversationId.postValue(
                                Resource.success(
                                    data.conversationId
                                )
                            )
                        }
                    }
                ) { throwable: Throwable ->
                    handleError(throwable as? RetrofitException)
                }
        )
    }

    /**
     * Due when at least 24 × 60 × 60 × 1000 = 86,400,000 ms have passed since
     * getLastDailyCheckTime(); nothing in this class updates that time.
     */
    fun isDailyCheckDue(): Boolean {
        val lastLaunchTime = dataManager.getLastDailyCheckTime()
        val currentTime = System.currentTimeMillis()
        return currentTime - lastLaunchTime >= 24 * 60 * 60 * 1000L
    }

    /**
     * This does nothing unless the Application is a ValmeraApplication with a session client.
     * connect() is called before every sendState.
     */
    fun setSyncState(state: Int) {
        (application as? ValmeraApplication)?.let {
            it.getSessionClient()?.apply {
                connect()
                sendState(
                    dataManager.getAccessToken(),
                    state
                )
            }
        }
    }

    /**
     * The request body comes from buildCheckoutPayload, called with these arguments in its own
     * parameter order, and courseId goes to dataManager.checkout separately. cart moves from
     * loading to success with response.data, or to error.
     */
    fun submitCheckout(
        courseId: String?,
        gateway: String?,
        courseList: ArrayList<Int>?,
        redemptionID: String?,
        currentAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryID: Int?,
        returnUrl: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        paymentMethod: String?,
        color: String?
    ) {
        cart.setValue(
            Resource.loading(
                null
            )
        )
        compositeDisposable.add(
            dataManager.checkout(
                dataManager.getAccessToken(), courseId, buildCheckoutPayload(
                    courseList,
                    redemptionID,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    deliveryID,
                    installmentId,
                    installmentNumbers,
                    gateway,
                    returnUrl,
                    paymentMethod,
                    color
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: CartResponseModel ->
                        cart.setValue(
                            Resource.success(
                                response.data
                            )
                        )
                    }
                ) { throwable: Throwable ->
                    cart.setValue(
                        Resource.error(
                            ErrorWrapper(
                                throwable as? RetrofitException
                            )
                        )
                    )
                }
        )
    }

    /**
     * From here every override except retryApiCall forwards directly to base, so these results
     * depend entirely on base.
     */
    override fun isSubAdmin(): Boolean {
        return base.isSubAdmin()
    }

    override fun isParentLoggedIn(): Boolean {
        return base.isParentLoggedIn()
    }

    override fun isOfflineEnabled(): Boolean {
        return base.isOfflineEnabled()
    }

    override fun isAdmin(): Boolean {
        return base.isAdmin()
    }

    /**
     * API_FORCE_UPDATE returns early without a bundle, since the original arguments exist only
     * there. Null or unknown types do nothing, and FETCH_ROADBLOCKS isn't handled here.
     */
    override fun retryApiCall(bundle: Bundle?, type: String?) {
        if (type != null)
            when (type) {
                "API_FORCE_UPDATE" -> {
                    if (bundle == null) return
                    fetchForceUpdate(
                        bundle.getString("PARAM_ORG_CODE"),
                        bundle.getString("PARAM_VERSION_NAME")
                    )
                }

                "API_ORG_DETAILS" -> {
                    fetchOrgDetails()
                }

                "API_USER_DETAILS" -> {
                    fetchUserDetails()
                }

                "FETCH_BOTTOM_TABS" -> {
                    fetchBottomTabs()
                }

                else -> {}
            }
    }

    override fun isGuestLoggedIn(): Boolean {
        return base.isGuestLoggedIn()
    }

    override fun setLoadingState(show: Boolean) {
        base.setLoadingState(show)
    }

    override fun showToast(msg: String?) {
        base.showToast(msg)
    }

    override fun setErrorState(show: Boolean) {
        base.setErrorState(show)
    }

    override fun handleError(e: RetrofitException?, data: Bundle?, apiKey: String?) {
        base.handleError(e, data, apiKey)
    }

    override fun handleApiError(
        throwable: RetrofitException?,
        data: Bundle?,
        apiKey: String?
    ) {
        base.handleApiError(throwable, data, apiKey)
    }

    /**
     * Not part of the contract; fetchForceUpdate reports through this method instead of
     * handleApiError.
     */
    fun handleApiErrorWithRetry(
        throwable: RetrofitException?,
        data: Bundle?,
        apiKey: String?
    ) {
        base.handleApiErrorWithRetry(throwable, data, apiKey)
    }

    override fun updateOrgId(orgId: Int?) {
        base.updateOrgId(orgId)
    }

    override fun getCurrentOrganization(): OrganizationDetails? {
        return base.getCurrentOrganization()
    }

    override fun switchOrganization(
        orgId: Int?,
        orgCode: String?,
        orgName: String?,
        postLoginFlow: String?,
        from: String?
    ) {
        base.switchOrganization(orgId, orgCode, orgName, postLoginFlow, from)
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun isStudentLoggedIn(): Boolean {
        return base.isStudentLoggedIn()
    }

    override fun isTutorLoggedIn(): Boolean {
        return base.isTutorLoggedIn()
    }

    override fun getCurrentUser(): UserBaseModel {
        return base.getCurrentUser()
    }

    /**
     * The spread operator passes the vararg through to base as separate arguments;
     * getPermissionsList does the same.
     */
    override fun getPermissionsArray(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum> {
        return base.getPermissionsArray(*permissions)
    }

    override fun getPermissionsList(vararg permissions: String): List<rebus.permissionutils.PermissionEnum> {
        return base.getPermissionsList(*permissions)
    }

    fun logoutUser() {
        base.logout()
    }

    fun clearAllData() {
        base.clearData()
    }

    val currentTutorId: Int
        get() = dataManager.getCurrentTutorId()

    companion object
}
