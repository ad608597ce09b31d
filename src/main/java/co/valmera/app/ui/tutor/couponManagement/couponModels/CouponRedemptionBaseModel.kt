package co.valmera.app.ui.tutor.couponManagement.couponModels

/** Server response model. */
class CouponRedemptionBaseModel
