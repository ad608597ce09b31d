package co.valmera.app.ui.tutor.couponManagement.couponCourseDetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon course details screen; for now an injection target of AppComponent. */
class CouponCourseDetails : BaseActivity()
