package co.valmera.app.ui.tutor.couponManagement.coupondetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon details screen; for now an injection target of AppComponent. */
class CouponDetails : BaseActivity()
