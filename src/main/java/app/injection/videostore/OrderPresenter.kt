package app.injection.videostore

import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import app.drawer2.MvpPresenter
import app.drawer2.MvpView

/**
 * Contract for building and paying for course orders.
 */
interface OrderPresenter<V : MvpView> : MvpPresenter<V> {
    fun onCourseSelected(courseId: Int)
    /**
     * When omitted, referenceId defaults to -1 and ids to null.
     */
    fun purchaseCourse(
        title: String,
        desc: String,
        price: Long,
        free: Boolean,
        currency: String,
        ctaText: String,
        type: Int,
        packageId: String,
        batchId: String,
        referenceId: Int? = -1,
        ids: ArrayList<Int>? = null
    )

    /**
     * Unlike purchaseCourse, ids is required here and non-null.
     */
    fun getOrderDetails(
        courseId: Int,
        title: String,
        price: Long?,
        currency: String,
        bundleId: Int,
        ctaText: String,
        packageId: Int?,
        batchId: Int?,
        ids: ArrayList<Int>
    )

    fun applyCoupon(courseId: Int?, coupon: String)
    fun getOrderId(
        bundleId: Int,
        ctaText: String,
        price: Long?,
        currency: String,
        type: Int,
        batchId: Int? = -1,
        packageId: Int? = -1
    )

    /**
     * This differs from getOrderId in taking bundleId and packageId as strings. batchId and
     * referenceId default to -1.
     */
    fun getOrderIdV2(
        bundleId: String,
        bundleToBeGifted: Int,
        ctaText: String,
        price: Long?,
        currency: String,
        type: Int,
        batchId: Int? = -1,
        packageId: String?,
        referenceId: Int? = -1,
        ids: ArrayList<Int>? = null
    )

    fun setResellStatus(courseId: Int, status: Int)
    fun removeOrderItem(position: Int)
    /**
     * Position is the index of the order item being changed.
     */
    fun updateOrderQuantity(position: Int, orderQty: Int)
    fun updateResellCount(position: Int, resellCount: Int)
    fun showResellPermissions(position: Int, resellPermissionList: ArrayList<ResellPermissionModel>)
}
