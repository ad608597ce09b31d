/*
 * Acts as the presenter for course carts, orders, payments, course status and sharing permissions.
 * Each public action builds a Gson JSON body, calls one DataManager endpoint with the stored
 * access token on the io scheduler, and delivers the result on the ui scheduler to a private
 * success or error handler that updates the view. Every subscription goes into the shared
 * CompositeDisposable, and every handler re-checks isViewAttached because the view may detach
 * while a request is in flight. Retryable error handlers pack the original arguments into a Bundle
 * under an action key for handleApiError, and retryRequest later reads the same keys back, so the
 * keys written and read must match.
 */
package app.injection.videostore

import android.os.Bundle
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import app.data.DataManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import utils.StringUtils
import javax.inject.Inject

/**
 * Generic over the view type, so it can be injected for any OnlineOverviewView subtype; the three
 * injected collaborators go straight to BasePresenter, and this class uses them as dataManager,
 * schedulerProvider and compositeDisposable alongside mvpView and isViewAttached.
 */
class OnlineOverviewPresenterImpl<V : OnlineOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OnlineOverviewPresenter<V> {

    /**
     * Requests a cart priced for a chosen gateway and state, using buildGatewayCartRequest:
     * gatewayCode, deliveryAddressId and installmentId are sent only when they pass the
     * StringUtils checks, while state is always written. Results go to onCartLoaded and failures
     * to onCartLoadError, and neither path stores a retry bundle.
     */
    override fun getOrderIdV2(
        gatewayCode: String?,
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        selectedInstallmentId: Int?,
        selectedState: String?,
        deliveryAddressId: Int?,
        selectedPeriods: java.util.ArrayList<Int>?
    ) {
        // Returns before anything is subscribed when no view is attached, so no request is sent
        // and no handler runs.
        if (!isViewAttached) return
        mvpView.hideLoading()
        // The io scheduler runs the network call off the main thread and the ui scheduler brings
        // the result back for view updates; adding the subscription to the shared container ties
        // its lifetime to the others.
        compositeDisposable.add(
            dataManager.getCartWithGateway(
                dataManager.accessToken,
                buildGatewayCartRequest(
                    courseId,
                    couponCode,
                    totalPrice,
                    redemptionId,
                    couponApplied,
                    selectedInstallmentId,
                    deliveryAddressId,
                    selectedPeriods,
                    gatewayCode,
                    selectedState
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onCartLoaded(it) },
                    { onCartLoadError(it) }
                )
        )
    }

    /**
     * Deletes one course by id. On success the server message is toasted and showLoading is
     * called; a failure other than 406 is stored under API_DEL_COURSE so retryRequest can call
     * this method again with the same id.
     */
    override fun removeOrderItem(courseId: Int) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.removeCourse(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCourseDeleted(it)
                }, {
                    onCourseDeleteError(courseId, it)
                })
        )
    }

    /**
     * Replays a failed call from the Bundle an error handler built. A null bundle or action, or an
     * action not listed here, does nothing. Missing int, long or boolean entries read as 0 or
     * false, and the string getters given a default fall back to an empty string.
     */
    override fun retryRequest(bundle: Bundle?, action: String?) {
        if (bundle == null || action == null) return
        // Each branch reads back the keys its error handler wrote, e.g. API_UPDATE_COURSE_STATUS
        // with PARAM_COURSE_ID 12 and PARAM_STATUS 1 calls updateOrderQuantity(12, 1), and
        // API_MARK_FEATURED with the same values calls updateResellCount(12, 1).
        when (action) {
            "API_GET_BATCH_TAB" -> onCourseSelected(bundle.getInt("PARAM_COURSE_ID"))
            "API_MARK_FEATURED" -> updateResellCount(
                bundle.getInt("PARAM_COURSE_ID"),
                bundle.getInt("PARAM_STATUS")
            )
            "API_UPDATE_COURSE_STATUS" -> updateOrderQuantity(
                bundle.getInt("PARAM_COURSE_ID"),
                bundle.getInt("PARAM_STATUS")
            )
            "API_PURCHASE_COURSE" -> purchaseCourse(
                bundle.getString("PARAM_ORDER_ID", ""),
                bundle.getString("PARAM_TRANSACTION_ID", ""),
                bundle.getLong("PARAM_AMOUNT"),
                bundle.getBoolean("PARAM_SET_DEF"),
                bundle.getString("PARAM_SELECTED_STATE_NAME", ""),
                bundle.getString("PARAM_SELECTED_STATE_KEY"),
                bundle.getInt("PARAM_IS_COUPON_APPLIED"),
                bundle.getString("PARAM_REDEMPTION_ID"),
                bundle.getString("PARAM_COUPON_CODE")
            )
            "API_DEL_COURSE" -> removeOrderItem(bundle.getInt("PARAM_COURSE_ID"))
            "API_UPDATE_SHARED_PERM" -> showResellPermissions(
                bundle.getInt("PARAM_COURSE_ID"),
                bundle.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as java.util.ArrayList<ResellPermissionModel>
            )
            "API_GET_BATCH_TAB_ORDER" -> loadBatchTabsOrder(
                bundle.getString("PARAM_BATCH_CODE", "")
            )
        }
    }

    /**
     * Sends the course id and chosen installment id, built by activeInstallmentPayload, to
     * setActiveInstallment; on success the view gets setAutoRenew(true) whatever the response body
     * holds.
     */
    override fun setResellStatus(courseId: Int, activeInstallmentId: Int) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.setActiveInstallment(
                dataManager.accessToken,
                activeInstallmentPayload(courseId, activeInstallmentId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onActiveInstallmentUpdated(it) },
                    { onActiveInstallmentError(courseId, it) }
                )
        )
    }

    /**
     * Fetches the tab order for a batch code and passes it to showTabsOrder. It has no override,
     * so it is not a member of the presenter interface; retryRequest reaches it through
     * API_GET_BATCH_TAB_ORDER with the stored code, or an empty string if the code is absent.
     */
    fun loadBatchTabsOrder(batchCode: String) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.fetchBatchTabsOrder(dataManager.accessToken, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onBatchTabsOrderLoaded(it) },
                    { onBatchTabsOrderError(batchCode, it) }
                )
        )
    }

    /**
     * Posts the permissions for courseId through updateSharedPermissions, with each permission
     * flattened into one key/status property. The whole list is kept in the retry bundle, so a
     * retry resends the same permissions.
     */
    override fun showResellPermissions(
        courseId: Int,
        sharedPermissions: java.util.ArrayList<ResellPermissionModel>
    ) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.updateSharedPermissions(
                dataManager.accessToken,
                courseId,
                buildSharedPermissionsRequest(sharedPermissions)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onSharedPermissionsUpdated(it)
                }, {
                    onSharedPermissionsError(courseId, sharedPermissions, it)
                })
        )
    }

    /**
     * Posts courseId and status, built by courseStatusPayload, to updateCourseStatus;
     * onCourseStatusUpdated uses the response to choose the next view call.
     */
    override fun updateOrderQuantity(courseId: Int, status: Int) {
        if (!isViewAttached) return
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.updateCourseStatus(
                dataManager.accessToken,
                courseStatusPayload(courseId, status)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCourseStatusUpdated(it)
                }, {
                    onCourseStatusError(courseId, status, it)
                })
        )
    }

    /**
     * Requests a signed payload for the order. buildCartRequest is called with isMobile true, so
     * the gateway argument is written under the orderId key together with paymentType orderId. A
     * response with no data shows a generic error string instead of the payload.
     */
    override fun getOrderDetails(
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        gateway: String?,
        selectedInstallmentId: Int?,
        deliveryAddressId: Int?,
        selectedPeriods: java.util.ArrayList<Int>?
    ) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        compositeDisposable.add(
            dataManager.fetchOrderDetails(
                dataManager.accessToken,
                buildCartRequest(
                    true,
                    courseId,
                    couponCode,
                    totalPrice,
                    redemptionId,
                    couponApplied,
                    gateway,
                    selectedInstallmentId,
                    deliveryAddressId,
                    selectedPeriods
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSignedPayloadLoaded(it) },
                    { onSignedPayloadError(it) }
                )
        )
    }

    /**
     * Builds the submitPurchase body; nullable strings passed to addProperty are kept as JSON null
     * members. Installment data is added only when both the installment id and the period list are
     * non-null: id 4 with periods [1, 2] adds installmentId 4 and installmentNumbers [1, 2], while
     * id 4 with null periods adds neither.
     */
    private fun buildPurchaseRequest(
        orderId: String?,
        paymentTransactionId: String?,
        totalAmount: Long,
        state: String?,
        couponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        selectedPeriods: java.util.ArrayList<Int>?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("paymentTransactionId", paymentTransactionId)
        jsonObject.addProperty("totalAmount", totalAmount)
        jsonObject.addProperty("state", state)
        jsonObject.addProperty("isCouponApplied", couponApplied)
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("couponCode", couponCode)
        if (installmentId != null && selectedPeriods != null) {
            jsonObject.addProperty("installmentId", installmentId)
            val selPeriods = JsonArray()
            // Copies the periods in list order; an empty list still adds an empty
            // installmentNumbers array.
            selectedPeriods.forEach { selPeriods.add(it) }
            jsonObject.add("installmentNumbers", selPeriods)
        }
        return jsonObject
    }

    /**
     * Creates the order with isMobile false and with no gateway and no periods, so the body never
     * carries orderId, paymentType or installmentNumbers. onCartCreated passes the server's order
     * id, gateway order id and gateway timeout to showPurchaseSuccess.
     */
    override fun getOrderId2(
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        selectedInstallmentId: Int?,
        deliveryAddressId: Int?
    ) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        compositeDisposable.add(
            dataManager.createOrder(
                dataManager.accessToken,
                buildCartRequest(
                    false,
                    courseId,
                    couponCode,
                    totalPrice,
                    redemptionId,
                    couponApplied,
                    null,
                    selectedInstallmentId,
                    deliveryAddressId,
                    null
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCartCreated(it)
                }, {
                    onCartCreateError(it)
                })
        )
    }

    /**
     * Loads batch tab settings for the course and passes them to saveBatchTabsOrder; a non-406
     * failure stores the course id under API_GET_BATCH_TAB, which retryRequest maps back to this
     * method.
     */
    override fun onCourseSelected(courseId: Int) {
        if (!isViewAttached) return
        compositeDisposable.add(
            dataManager.getBatchTabsSettings(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchTabsLoaded(it)
                }, {
                    onBatchTabsError(courseId, it)
                })
        )
    }

    /**
     * Fetches the payment gateways for the course with the given coupon code, both passed through
     * as they are, and hands the whole response to showGateways.
     */
    override fun applyCoupon(
        courseId: Int?,
        couponCode: String?
    ) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        compositeDisposable.add(
            dataManager.fetchGateways(dataManager.accessToken, courseId, couponCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onGatewaysLoaded(it)
                }, {
                    onGatewaysLoadError(it)
                })
        )
    }

    /**
     * Shared body for fetchOrderDetails and createOrder: the single course is wrapped in
     * courseList, and the price, coupon and redemption fields are always written, null or not.
     * deliveryAddressId and installmentId are added only when StringUtils.isValidId accepts them,
     * and installmentNumbers whenever the list is non-null, even if empty.
     */
    private fun buildCartRequest(
        isMobile: Boolean,
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        gateway: String?,
        installmentId: Int?,
        deliveryAddressId: Int?,
        selectedPeriods: java.util.ArrayList<Int>?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("courseList", buildCourseList(courseId))
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("currentAmount", totalPrice)
        jsonObject.addProperty("couponCode", couponCode)
        jsonObject.addProperty("isCouponApplied", couponApplied)
        if (StringUtils.isValidId(deliveryAddressId)) jsonObject.addProperty(
            "deliveryAddressId",
            deliveryAddressId
        )
        if (StringUtils.isValidId(installmentId)) jsonObject.addProperty(
            "installmentId",
            installmentId
        )
        if (selectedPeriods != null) {
            val periodsArray = JsonArray()
            selectedPeriods.forEach { periodsArray.add(it) }
            jsonObject.add("installmentNumbers", periodsArray)
        }
        // Only getOrderDetails passes true; there the gateway value is stored under orderId and
        // paymentType is the literal string orderId.
        if (isMobile) {
            jsonObject.addProperty("orderId", gateway)
            jsonObject.addProperty("paymentType", "orderId")
        }
        return jsonObject
    }

    /**
     * Has the same base fields as buildCartRequest, plus gatewayCode when StringUtils.hasValue
     * accepts it. checkoutPayload is always 1, and state is always written, as a JSON null member
     * when selectedState is null.
     */
    private fun buildGatewayCartRequest(
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        installmentId: Int?,
        deliveryAddressId: Int?,
        selectedPeriods: java.util.ArrayList<Int>?,
        gatewayCode: String?,
        selectedState: String?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("courseList", buildCourseList(courseId))
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("currentAmount", totalPrice)
        jsonObject.addProperty("couponCode", couponCode)
        jsonObject.addProperty("isCouponApplied", couponApplied)
        if (StringUtils.hasValue(gatewayCode)) jsonObject.addProperty(
            "gatewayCode",
            gatewayCode
        )
        if (StringUtils.isValidId(deliveryAddressId)) jsonObject.addProperty(
            "deliveryAddressId",
            deliveryAddressId
        )
        if (StringUtils.isValidId(installmentId)) jsonObject.addProperty(
            "installmentId",
            installmentId
        )
        if (selectedPeriods != null) {
            val periodsArray = JsonArray()
            selectedPeriods.forEach { periodsArray.add(it) }
            jsonObject.add("installmentNumbers", periodsArray)
        }
        jsonObject.addProperty("checkoutPayload", 1)
        jsonObject.addProperty("state", selectedState)
        return jsonObject
    }

    /**
     * Every cart request sends a one-element array, e.g. courseId 57 becomes [57].
     */
    private fun buildCourseList(courseId: Int): JsonArray {
        val jsonArray = JsonArray()
        jsonArray.add(courseId)
        return jsonArray
    }

    /**
     * Flattens the list into one object keyed by each permission's key, so entries (a, 1) and (b,
     * 0) become {a: 1, b: 0}. A repeated key keeps the last status, because JsonObject replaces an
     * existing member, and an empty list sends {}.
     */
    private fun buildSharedPermissionsRequest(sharedPermissions: java.util.ArrayList<ResellPermissionModel>): JsonObject {
        val jsonObject = JsonObject()
        sharedPermissions.forEach { jsonObject.addProperty(it.key, it.status) }
        return jsonObject
    }

    private fun onBatchTabsOrderLoaded(batchTabsOrderSettings: BatchTabsOrderSettings) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showTabsOrder(batchTabsOrderSettings)
    }

    /**
     * showNoGateway runs first on both this path and the error path. Then data is required;
     * without it the view gets the some_error string, or null when getViewContext returns null.
     */
    private fun onSignedPayloadLoaded(response: SignedPayloadResponse) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        val signedData = response.data
        if (signedData != null) {
            mvpView.onSignedPayloadLoaded(signedData)
        } else {
            mvpView.showMessage(mvpView.getViewContext()?.getString(R.string.some_error))
        }
    }

    private fun onCartLoaded(response: CartResponseModel) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        mvpView.showCart(response.data)
    }

    private fun onGatewaysLoaded(response: GatewaysPayloadResponse) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        mvpView.showGateways(response)
    }

    private fun onCartCreated(response: CartResponseModel) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        mvpView.showPurchaseSuccess(
            response.data.orderId,
            response.data.gatewayOrderId,
            response.data.gatewayTimeout
        )
    }

    /**
     * Only a RetrofitException with a non-null errorMessage produces a toast; any other throwable
     * leads to the showNoGateway call alone. onCartLoadError and onGatewaysLoadError follow the
     * same pattern.
     */
    private fun onCartCreateError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        (throwable as? RetrofitException)?.errorMessage?.let {
            mvpView.showToast(it)
        }
    }

    /**
     * Unlike the toast handlers, this always calls showMessage, passing null when the error is not
     * a RetrofitException or carries no message.
     */
    private fun onSignedPayloadError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        mvpView.showMessage((throwable as? RetrofitException)?.errorMessage)
    }

    private fun onCartLoadError(throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        (throwable as? RetrofitException)?.errorMessage?.let {
            mvpView.showToast(it)
        }
    }

    private fun onGatewaysLoadError(throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.showNoGateway()
        (throwable as? RetrofitException)?.errorMessage?.let {
            mvpView.showToast(it)
        }
    }

    private fun onBatchTabsOrderError(batchCode: String, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        // A throwable that is not a RetrofitException becomes null, and a null statusCode is not
        // 406, so such errors still reach handleApiError, with a null error.
        val error = throwable as? RetrofitException
        // A 406 response skips the generic error handling
        if (error?.statusCode != 406) {
            // The batch code is stored so retryRequest can call loadBatchTabsOrder with it.
            val bundle = Bundle()
            bundle.putString("PARAM_BATCH_CODE", batchCode)
            handleApiError(error, bundle, "API_GET_BATCH_TAB_ORDER")
        }
    }

    /**
     * Passes the settings to saveBatchTabsOrder, whereas onBatchTabsOrderLoaded passes its result
     * to showTabsOrder.
     */
    private fun onBatchTabsLoaded(batchTabsOrderSettings: BatchTabsOrderSettings) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.saveBatchTabsOrder(batchTabsOrderSettings)
    }

    private fun onBatchTabsError(courseId: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val error = throwable as? RetrofitException
        if (error?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            handleApiError(error, bundle, "API_GET_BATCH_TAB")
        }
    }

    /**
     * Submits a completed payment. The body from buildPurchaseRequest carries the order and
     * transaction ids, amount, state and coupon data. setDefaultAddress, addressId and
     * selectedState are passed to the success handler, and every non-installment argument is
     * passed to the failure handler for its bundle.
     */
    override fun purchaseCourse(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        setDefaultAddress: Boolean,
        selectedState: String,
        addressId: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        selectedInstallmentId: Int?,
        selectedPeriods: java.util.ArrayList<Int>?
    ) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.submitPurchase(
                dataManager.accessToken,
                buildPurchaseRequest(
                    orderId,
                    paymentTransactionId,
                    totalAmount,
                    selectedState,
                    isCouponApplied,
                    redemptionId,
                    couponCode,
                    selectedInstallmentId,
                    selectedPeriods
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui()).subscribe(
                    {
                        onPurchaseSucceeded(setDefaultAddress, addressId, selectedState, it)
                    },
                    {
                        onPurchaseFailed(
                            orderId,
                            paymentTransactionId,
                            totalAmount,
                            setDefaultAddress,
                            selectedState,
                            addressId,
                            isCouponApplied,
                            redemptionId,
                            couponCode,
                            it
                        )
                    }
                )
        )
    }

    /**
     * When setDefaultAddress is true, addressId and selectedState are saved through dataManager
     * before any message. A non-empty showMessage means messageText is toasted if present;
     * otherwise showBundleEmpty is called.
     */
    private fun onPurchaseSucceeded(
        setDefaultAddress: Boolean,
        addressId: String?,
        selectedState: String,
        response: SubscribeCartResponseModel
    ) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        if (setDefaultAddress) dataManager.saveSelectedState(addressId, selectedState)
        if (StringUtils.isNotEmpty(response.subscribeCartDataModel?.showMessage)) {
            response.subscribeCartDataModel?.messageText?.let { it1 -> mvpView.showToast(it1) }
        } else {
            mvpView.showBundleEmpty()
        }
    }

    /**
     * Unlike the other retryable error handlers, this one has no 406 check, so every failure
     * reaches handleApiError under API_PURCHASE_COURSE. addressId is written as
     * PARAM_SELECTED_STATE_KEY and read back into the addressId argument on retry.
     */
    private fun onPurchaseFailed(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        setDefaultAddress: Boolean,
        selectedState: String,
        addressId: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        throwable: Throwable?
    ) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val bundle = Bundle()
        bundle.putString("PARAM_ORDER_ID", orderId)
        bundle.putString("PARAM_TRANSACTION_ID", paymentTransactionId)
        bundle.putLong("PARAM_AMOUNT", totalAmount)
        bundle.putBoolean("PARAM_SET_DEF", setDefaultAddress)
        bundle.putString("PARAM_SELECTED_STATE_NAME", selectedState)
        bundle.putString("PARAM_SELECTED_STATE_KEY", addressId)
        bundle.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
        bundle.putString("PARAM_REDEMPTION_ID", redemptionId)
        bundle.putString("PARAM_COUPON_CODE", couponCode)
        handleApiError(
            throwable as? RetrofitException,
            bundle,
            "API_PURCHASE_COURSE"
        )
    }

    /**
     * The server message is toasted first. When publishUnpublishModel is present, its isOpenModal
     * flag goes to showSelectedBatch. The elvis branch calls onBundleAdded only when the model is
     * null, because the let block returns Unit, which is never null.
     */
    private fun onCourseStatusUpdated(response: PublishUnpublishResponseModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showToast(response.message)
        response.publishUnpublishModel?.let {
            mvpView.showSelectedBatch(it.isOpenModal)
        } ?: mvpView.onBundleAdded()
    }

    /**
     * The bundle keeps the course id and status, which retryRequest reads back to call
     * updateOrderQuantity.
     */
    private fun onCourseStatusError(courseId: Int, status: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val error = throwable as? RetrofitException
        if (error?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putInt("PARAM_STATUS", status)
            handleApiError(error, bundle, "API_UPDATE_COURSE_STATUS")
        }
    }

    /**
     * Toasts the server message and then calls onBundleAdded, the same view callback a status
     * update uses when it returns no publishUnpublishModel.
     */
    private fun onSharedPermissionsUpdated(response: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showToast(response.message)
        mvpView.onBundleAdded()
    }

    /**
     * The permissions are stored as a parcelable list. retryRequest casts the value back to a
     * non-null ArrayList, so this key must be present in the bundle for a retry.
     */
    private fun onSharedPermissionsError(
        courseId: Int,
        sharedPermissions: java.util.ArrayList<ResellPermissionModel>?,
        throwable: Throwable?
    ) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val error = throwable as? RetrofitException
        if (error?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putParcelableArrayList("PARAM_SHARED_PERM", sharedPermissions)
            handleApiError(error, bundle, "API_UPDATE_SHARED_PERM")
        }
    }

    private fun onCourseDeleted(response: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showToast(response.message)
        mvpView.showLoading()
    }

    private fun onCourseDeleteError(courseId: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val error = throwable as? RetrofitException
        if (error?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            handleApiError(error, bundle, "API_DEL_COURSE")
        }
    }

    /**
     * Stores the course id and status under API_MARK_FEATURED, which retryRequest maps back to
     * updateResellCount.
     */
    private fun onMarkFeaturedError(courseId: Int, status: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val error = throwable as? RetrofitException
        if (error?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putInt("PARAM_STATUS", status)
            handleApiError(error, bundle, "API_MARK_FEATURED")
        }
    }

    private fun onFeaturedMarked(response: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showToast(response.message)
    }

    private fun onActiveInstallmentUpdated(baseResponseModel: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.setAutoRenew(true)
    }

    private fun onActiveInstallmentError(courseId: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val error = throwable as? RetrofitException
        if (error?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            handleApiError(error, bundle, "API_GET_BATCH_TAB")
        }
    }

    /**
     * Sends the same courseId/status body as updateOrderQuantity, but to updateFeaturedStatus.
     * Success only toasts the server message, and a failure other than 406 is stored for retry
     * under API_MARK_FEATURED.
     */
    override fun updateResellCount(courseId: Int, status: Int) {
        compositeDisposable.add(
            dataManager.updateFeaturedStatus(
                dataManager.accessToken,
                courseStatusPayload(courseId, status)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onFeaturedMarked(it)
                }, {
                    onMarkFeaturedError(courseId, status, it)
                })
        )
    }

    /**
     * These payload builders sit in the companion object, so they need no presenter instance.
     * courseStatusPayload(12, 1) yields {courseId: 12, status: 1}, and
     * activeInstallmentPayload(12, 3) yields {courseId: 12, activeInstallmentId: 3}.
     */
    companion object {
        fun activeInstallmentPayload(courseId: Int, activeInstallmentId: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("activeInstallmentId", activeInstallmentId)
            }
        }

        fun courseStatusPayload(courseId: Int, status: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("status", status)
            }
        }
    }
}
