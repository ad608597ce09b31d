package co.valmera.app.ui.tutor.couponManagement.couponHelp

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon help screen; for now an injection target of AppComponent. */
class CouponHelp : BaseActivity()
