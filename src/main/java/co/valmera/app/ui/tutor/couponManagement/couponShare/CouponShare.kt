package co.valmera.app.ui.tutor.couponManagement.couponShare

import co.valmera.app.ui.base.BaseActivity
import injection.coupon.CouponPresenter

/** Will be the coupon sharing screen; for now an injection target of AppComponent. */
class CouponShare : BaseActivity() {
    @JvmField
    var presenter: CouponPresenter<Any>? = null
}
