package model

import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

/** The coupon service's response under the names the coupon screen's callbacks use. */
typealias BaseViewDelegate = CouponBaseModel
typealias GraphQueryResponse = CouponBaseModel
