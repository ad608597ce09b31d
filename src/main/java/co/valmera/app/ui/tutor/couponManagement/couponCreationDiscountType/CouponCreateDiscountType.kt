package co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType

import co.valmera.app.ui.base.BaseActivity

/** Will be the coupon discount type screen; for now an injection target of AppComponent. */
class CouponCreateDiscountType : BaseActivity()
