package co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon selected courses screen; for now an injection target of AppComponent. */
class CouponSelectedCourses : BaseActivity()
