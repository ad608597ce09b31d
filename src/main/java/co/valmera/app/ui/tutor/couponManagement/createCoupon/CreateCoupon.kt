package co.valmera.app.ui.tutor.couponManagement.createCoupon

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon creation screen; for now an injection target of AppComponent. */
class CreateCoupon : BaseActivity()
