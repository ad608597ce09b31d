package app.courseoverview

import co.valmera.app.data.model.videostore.overview.GetOverviewModel

/**
 * The course overview's host: it holds the amount, coupon and address of the purchase being
 * prepared, opens the checkout and the course's other tabs, and refreshes the course.
 */
interface CourseAmountProvider {
    fun shareSocialLinks(socialLinks: ArrayList<GetOverviewModel.SocialLink>)
    fun showSocialShare(socialLinks: ArrayList<GetOverviewModel.SocialLink>) = shareSocialLinks(socialLinks)
    fun showContentTab()
    fun manageCourse()
    fun publishCourse()
    fun proceedToBuy()
    fun openCheckout(source: String, isNavigateToPaymentPage: Boolean)
    fun logFacebookEvent(event: String, flag: Boolean)
    fun onCourseRefreshed(descriptionExpanded: Boolean)
    fun onRefreshRequested()
    fun setAddressId(addressId: Int?)
    fun updateCouponState(couponState: Int, couponCode: String?)
    fun setCouponState(couponState: Int, couponCode: String?) = updateCouponState(couponState, couponCode)
    fun setRedeemId(redeemId: String?)
    fun getCourseAmount(): Long?
    fun getAmount(): Long? = getCourseAmount()
    fun setCourseAmount(amount: Long)
    fun setPurchaseAmount(amount: Long)
    fun showMetadata(metaData: GetOverviewModel.MetaData, overViewModel: GetOverviewModel.OverViewModel?)
    fun setCourseName(courseName: String?)
    fun setRecommendedAvailable(available: Boolean)
    fun setStateOfPurchase(state: GetOverviewModel.States)
    fun trackEvent(event: String, hasCoupon: Boolean)
}

/** The host under the name the coupon line's calls use. */
typealias CourseOverviewListener = CourseAmountProvider
