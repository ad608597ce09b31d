/*
 * Declares the coupon actions a presenter offers a CouponView: loading one coupon by code,
 * changing its limits, minimum cart value or active flag, and deleting it.
 */
package app.injection.coupon

import app.drawer2.MvpPresenter

interface CouponPresenterContract<V : CouponView> : MvpPresenter<V> {
    fun fetchCoupon(code: String?)
    fun updateMinimumCartValue(code: String?, minimumCartValue: Float?)
    fun updateIsActive(code: String?, isActive: Boolean)
    fun deleteCoupon(code: String?)
    fun updateTotalLimit(code: String?, totalLimit: Int?)
    fun updateUserLimit(code: String?, userLimit: Int?)
}
