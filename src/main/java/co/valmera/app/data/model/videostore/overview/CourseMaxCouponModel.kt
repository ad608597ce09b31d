package co.valmera.app.data.model.videostore.overview

/** The best coupon of a course as stored for the user's first purchase (written as JSON). */
class CourseMaxCouponModel(
    val userId: Int,
    val orgName: String?,
    val courseId: Int,
    val totalAmount: String?,
    val price: String?,
    val courseName: String?,
    val hasCoupon: Int?,
    val maxDiscount: Int,
    val couponCode: String?
)
