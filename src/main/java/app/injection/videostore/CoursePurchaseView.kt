/*
 * Although named a View, this is a presenter contract over any MvpView: it loads a course, applies
 * a coupon, requests order ids and details, starts a purchase and updates a course's status.
 */
package app.injection.videostore

import app.drawer2.MvpPresenter
import app.drawer2.MvpView

interface CoursePurchaseView<V : MvpView> : MvpPresenter<V> {
    fun showCourseDetails(courseId: Int)
    /**
     * ids defaults to null and referenceId to -1, so callers may omit both.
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
        ids: ArrayList<Int> ? = null,
        referenceId: Int? = -1
    )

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
     * Unlike getOrderId, this takes the bundle id as a String, has no default for packageId, and
     * adds a gifted bundle, a reference id and ids.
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

    fun updateCourseStatus(courseId: Int, status: Boolean)
}
