package co.valmera.app.data.model.videostore.overview

import co.valmera.app.data.model.base.BaseResponseModel

/** Server response model: the result of applying or removing a coupon, with the server's message. */
class CourseCouponApplyModel : BaseResponseModel()
