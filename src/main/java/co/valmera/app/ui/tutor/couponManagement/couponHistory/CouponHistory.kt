package co.valmera.app.ui.tutor.couponManagement.couponHistory

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon history screen; for now an injection target of AppComponent. */
class CouponHistory : BaseActivity()
