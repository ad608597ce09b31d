package app.courseoverview

import app.drawer2.MvpView
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel

/** What [CourseOverviewPresenter] shows on the course overview. */
interface CourseOverviewView : MvpView {
    fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States)
    fun refreshCourse()
    fun notifyParentRefresh()
    fun showEmptyState(message: String?)
    fun showError()
    fun updateLikeStatus(likeOrUnlike: Int)

    /** Coupons of a course: the tutor's list, or the student's coupon sheet. */
    fun showCoupons(refresh: Boolean, couponsData: CourseCouponsModel?, hideAmount: Boolean)
    /** Coupons for the validity plan at [courseId] (its position in the plan list). */
    fun onCouponsLoaded(isGuest: Boolean, couponsResponse: CourseCouponsModel?, courseId: Int)
    /** The student's coupon line and price breakdown. */
    fun onCourseCouponsLoaded(courseCoupons: CourseCouponsModel?)
    fun onGetMaxCouponSuccess(maxCouponModel: CourseMaxDiscountCouponModel?)
    fun onPromoCodeApplied(promoCode: String, courseId: String?)
    fun onCouponRemoved(code: String, message: String?)
    fun updateCouponPrices(couponsModel: CouponsModel)
    fun onCourseChanged(position: Int, courseItem: CourseListModel.CourseList)

    fun showUpcomingRenleRel(hasMore: Boolean, upcomingRenleRel: ArrayList<UpcomingLiveModel>)
    fun onLiveClassDeleted()
    fun openLiveClass(upcomingLiveModel: UpcomingLiveModel, position: Int)
    fun duplicateLiveClass(upcomingLiveModel: UpcomingLiveModel)
    fun showDeleteLiveClassDialog(b: UpcomingLiveModel)
}
