package co.valmera.app.ui.tutor.couponManagement.couponListing

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon list screen; for now an injection target of AppComponent. */
class CouponListing : BaseActivity()
