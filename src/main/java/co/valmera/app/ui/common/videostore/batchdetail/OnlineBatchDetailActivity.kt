package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import analytics.AnalyticsTracker
import app.courseoverview.CourseAmountProvider
import app.courseoverview.CourseOverviewFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.ShareUtils

/**
 * A store course's page: the course overview, and the purchase it prepares (the plan's amount, the
 * coupon, the delivery address and state) up to the checkout.
 */
class OnlineBatchDetailActivity : BaseActivity(), CourseAmountProvider {

    private var courseId = -1
    private var courseName: String? = null

    private var couponState = 0
    private var couponCode: String? = null
    private var redeemId: String? = null
    private var courseAmount: Long? = null
    private var purchaseAmount: Long? = null
    private var addressId: Int? = null
    private var stateOfPurchase: GetOverviewModel.States? = null
    private var metaData: GetOverviewModel.MetaData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = intent.getIntExtra(CourseOverviewFragment.PARAM_COURSE_ID, -1)
        courseName = intent.getStringExtra(CourseOverviewFragment.PARAM_COURSE_NAME)
        title = courseName
        setContentView(R.layout.activity_online_batch_detail)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.course_container, CourseOverviewFragment.newInstance(courseId, false, courseName))
                .commitNow()
        }
    }

    /** The overview loads once its view is up; later returns reload it themselves. */
    override fun onResume() {
        super.onResume()
        overview?.takeIf { !it.isDataLoaded() }?.refreshCourse()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.menu_copy_link, Menu.NONE, R.string.copy_link)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_copy_link) return super.onOptionsItemSelected(item)
        overview?.copyShareUrl()
        return true
    }

    private val overview: CourseOverviewFragment?
        get() = supportFragmentManager.findFragmentById(R.id.course_container) as? CourseOverviewFragment

    override fun shareSocialLinks(socialLinks: ArrayList<GetOverviewModel.SocialLink>) {
        ShareUtils.getInstance().shareText(this, socialLinks.mapNotNull { it.url }.joinToString("\n"))
    }

    override fun showContentTab() {
        startActivity(ContentActivity.createIntent(this, courseId, courseName))
    }

    override fun manageCourse() {
        showToast(getString(R.string.manage))
    }

    override fun publishCourse() {
        showToast(getString(R.string.publish_course))
    }

    override fun proceedToBuy() = openCheckout("course_overview", false)

    override fun openCheckout(source: String, isNavigateToPaymentPage: Boolean) {
        AnalyticsTracker.logEvent("course_checkout", mapOf("course_id" to courseId, "source" to source), this)
    }

    override fun logFacebookEvent(event: String, flag: Boolean) {
        AnalyticsTracker.logEvent(event, mapOf("course_id" to courseId), this)
    }

    override fun onCourseRefreshed(descriptionExpanded: Boolean) {}

    override fun onRefreshRequested() {
        overview?.refreshCourse()
    }

    override fun setAddressId(addressId: Int?) {
        this.addressId = addressId
    }

    override fun updateCouponState(couponState: Int, couponCode: String?) {
        this.couponState = couponState
        this.couponCode = couponCode
    }

    override fun setRedeemId(redeemId: String?) {
        this.redeemId = redeemId
    }

    override fun getCourseAmount(): Long? = courseAmount ?: purchaseAmount

    override fun setCourseAmount(amount: Long) {
        courseAmount = amount
    }

    override fun setPurchaseAmount(amount: Long) {
        purchaseAmount = amount
    }

    override fun showMetadata(metaData: GetOverviewModel.MetaData, overViewModel: GetOverviewModel.OverViewModel?) {
        this.metaData = metaData
    }

    override fun setCourseName(courseName: String?) {
        this.courseName = courseName
        title = courseName
    }

    override fun setRecommendedAvailable(available: Boolean) {}

    override fun setStateOfPurchase(state: GetOverviewModel.States) {
        stateOfPurchase = state
    }

    override fun trackEvent(event: String, hasCoupon: Boolean) {
        AnalyticsTracker.logEvent(event, mapOf("course_id" to courseId, "has_coupon" to hasCoupon), this)
    }

    companion object {
        fun createIntent(context: Context, courseId: Int, courseName: String?): Intent =
            Intent(context, OnlineBatchDetailActivity::class.java)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_ID, courseId)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_NAME, courseName)
    }
}
