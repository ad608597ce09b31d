package co.valmera.app.ui.tutor.couponManagement.couponUsageDetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon usage details screen; for now an injection target of AppComponent. */
class CouponUsageDetails : BaseActivity()
