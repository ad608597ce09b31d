package app.injection.videostore

import android.os.Bundle
import app.drawer2.MvpPresenter
import app.drawer2.MvpView
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel

/**
 * Contract for building and paying for course orders.
 */
interface OrderPresenter<V : MvpView> : MvpPresenter<V> {
    fun onCourseSelected(courseId: Int)

    /**
     * Records the purchase of a paid order with the gateway's payment. When omitted, the
     * installment id and periods are null.
     */
    fun purchaseCourse(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        setDefaultAddress: Boolean,
        selectedState: String,
        addressId: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        selectedInstallmentId: Int? = null,
        selectedPeriods: ArrayList<Int>? = null
    )

    /**
     * The signed payload of the course's order, for the gateway named [gateway].
     */
    fun getOrderDetails(
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        gateway: String?,
        selectedInstallmentId: Int?,
        deliveryAddressId: Int?,
        selectedPeriods: ArrayList<Int>?
    )

    /** The payment methods for the course, with the coupon applied. */
    fun applyCoupon(courseId: Int?, couponCode: String?)

    fun getOrderId2(
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        selectedInstallmentId: Int?,
        deliveryAddressId: Int?
    )

    /**
     * The course's cart with an order at the gateway named [gatewayCode].
     */
    fun getOrderIdV2(
        gatewayCode: String?,
        courseId: Int,
        couponCode: String?,
        totalPrice: Long?,
        redemptionId: String?,
        couponApplied: Int,
        selectedInstallmentId: Int?,
        selectedState: String?,
        deliveryAddressId: Int?,
        selectedPeriods: ArrayList<Int>?
    )

    /** Sets the course's active installment. */
    fun setResellStatus(courseId: Int, activeInstallmentId: Int)
    /** Deletes the course. */
    fun removeOrderItem(courseId: Int)
    /**
     * Publishes (1) or unpublishes (0) the course.
     */
    fun updateOrderQuantity(courseId: Int, status: Int)
    /** Marks the course featured (1) or not (0). */
    fun updateResellCount(courseId: Int, status: Int)
    fun showResellPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>)

    /** Repeats the call that failed, named by [action], with the values in [bundle]. */
    fun retryRequest(bundle: Bundle?, action: String?)
}

/** The checkout presenter's contract under the name its implementation uses. */
typealias OnlineOverviewPresenter<V> = OrderPresenter<V>

/** The checkout view under the name its presenter uses. */
typealias OnlineOverviewView = BundleRecommendationView
