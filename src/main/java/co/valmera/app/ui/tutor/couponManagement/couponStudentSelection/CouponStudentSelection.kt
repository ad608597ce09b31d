package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon student selection screen; for now an injection target of AppComponent. */
class CouponStudentSelection : BaseActivity()
