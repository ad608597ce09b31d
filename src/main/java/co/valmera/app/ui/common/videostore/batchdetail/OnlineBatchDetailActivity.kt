/*
 * Shows one course through a CourseOverviewFragment and gathers what the fragment reports through
 * the CourseAmountProvider callbacks: the coupon, the redeem id, the amounts, the address and the
 * purchase state. Checkout runs as a chain. openCheckout calls applyCoupon, showGateways offers
 * the methods, onMethodSelected asks for an order, showCart keeps the cart and starts the payment
 * screen, and onActivityResult turns a paid result into purchaseCourse. The fragment is looked up
 * by container id on each use rather than held in a field. Metadata from showMetadata decides
 * which owner items the menu shows.
 */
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
import app.injection.videostore.BundleRecommendationView
import app.injection.videostore.OrderPresenter
import app.ui.helpers.PayIntentFactory
import app.ui.sheets.PaymentMethodDialog
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import co.valmera.app.utils.ShareUtils
import wellenia.presenter.PaymentMethodCallback
import javax.inject.Inject

/**
 * A store course's page: the course overview, and the purchase it prepares (the plan's amount, the
 * coupon, the delivery address and state) through the checkout: the payment method, the cart with
 * its gateway order, the gateway's payment (CommonOnlinePayActivity) and the purchase. Its owner
 * publishes or features the course from the menu.
 */
class OnlineBatchDetailActivity : BaseActivity(), CourseAmountProvider, BundleRecommendationView, PaymentMethodCallback {

    /**
     * Injected in onCreate before onAttach. Its results come back to this activity through the
     * BundleRecommendationView methods.
     */
    @Inject
    lateinit var presenter: OrderPresenter<BundleRecommendationView>

    /**
     * Stays -1 when the intent has no course id, and is passed on unchanged.
     */
    private var courseId = -1
    private var courseName: String? = null

    /**
     * Set together with couponCode by updateCouponState. Both go to getOrderIdV2 and to
     * purchaseCourse.
     */
    private var couponState = 0
    private var couponCode: String? = null
    private var redeemId: String? = null
    /**
     * getCourseAmount prefers this over purchaseAmount. For example, with this null and
     * purchaseAmount 500, the order is asked for 500.
     */
    private var courseAmount: Long? = null
    private var purchaseAmount: Long? = null
    private var addressId: Int? = null
    /**
     * Its name goes to getOrderIdV2 and purchaseCourse, and purchaseCourse also gets its key. When
     * it is unset, purchaseCourse gets an empty name.
     */
    private var stateOfPurchase: GetOverviewModel.States? = null
    /**
     * Null until showMetadata. While it is null, the menu holds only the copy link item.
     */
    private var metaData: GetOverviewModel.MetaData? = null
    /** The cart being paid, between the gateway's checkout and the purchase. */
    private var cart: DataCart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before onAttach, and both before anything calls the presenter.
        activityComponent.inject(this)
        presenter.onAttach(this)
        courseId = intent.getIntExtra(CourseOverviewFragment.PARAM_COURSE_ID, -1)
        courseName = intent.getStringExtra(CourseOverviewFragment.PARAM_COURSE_NAME)
        title = courseName
        setContentView(R.layout.activity_online_batch_detail)
        // The fragment is added only on a first creation, because after recreation the fragment
        // manager restores it. commitNow makes it findable through overview straight away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.course_container, CourseOverviewFragment.newInstance(courseId, false, courseName))
                .commitNow()
        }
    }

    /** The overview loads once its view is up; later returns reload it themselves. */
    override fun onResume() {
        super.onResume()
        // The course is refreshed only when the fragment reports its data as not loaded. A missing
        // fragment skips the refresh.
        overview?.takeIf { !it.isDataLoaded() }?.refreshCourse()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Copy link is added once. The owner's items are rebuilt in onPrepareOptionsMenu.
        menu.add(Menu.NONE, R.id.menu_copy_link, Menu.NONE, R.string.copy_link)
        return true
    }

    /** The owner's items follow the course's state: publish or unpublish, feature or not. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Both items are removed first so that re-preparing after invalidateOptionsMenu does not
        // add them twice.
        menu.removeItem(R.id.menu_publish)
        menu.removeItem(R.id.menu_featured)
        // Shown only when canPublishCourse is 1. Each label offers the opposite of the current
        // flag, so isPublished 1 shows unpublish.
        metaData?.takeIf { it.canPublishCourse == 1 }?.let {
            menu.add(Menu.NONE, R.id.menu_publish, Menu.NONE, if (it.isPublished == 1) R.string.unpublish_course else R.string.publish_course)
            menu.add(Menu.NONE, R.id.menu_featured, Menu.NONE, if (it.isFeatured == 1) R.string.remove_featured else R.string.mark_featured)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_copy_link -> overview?.copyShareUrl()
            // Sends the opposite of the current flag: published 1 sends 0, and 0 or a missing
            // metaData sends 1. The label changes only when new metadata arrives.
            R.id.menu_publish -> presenter.updateOrderQuantity(courseId, if (metaData?.isPublished == 1) 0 else 1)
            R.id.menu_featured -> presenter.updateResellCount(courseId, if (metaData?.isFeatured == 1) 0 else 1)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Null before the fragment is added, or if the container holds another fragment type.
     */
    private val overview: CourseOverviewFragment?
        get() = supportFragmentManager.findFragmentById(R.id.course_container) as? CourseOverviewFragment

    override fun shareSocialLinks(socialLinks: ArrayList<GetOverviewModel.SocialLink>) {
        // Links without a URL are dropped and the rest are shared one per line.
        ShareUtils.getInstance().shareText(this, socialLinks.mapNotNull { it.url }.joinToString("\n"))
    }

    override fun showContentTab() {
        startActivity(ContentActivity.createIntent(this, courseId, courseName))
    }

    override fun manageCourse() {
        startActivity(EditCourseActivity.createIntent(this, courseId))
    }

    /**
     * Always sends 1, whatever metaData says.
     */
    override fun publishCourse() = presenter.updateOrderQuantity(courseId, 1)

    override fun proceedToBuy() = openCheckout("course_overview", false)

    /** Asks the server how the course may be paid for, with the coupon applied. */
    override fun openCheckout(source: String, isNavigateToPaymentPage: Boolean) {
        AnalyticsTracker.logEvent("course_checkout", mapOf("course_id" to courseId, "source" to source), this)
        // couponCode is null when no coupon has been applied.
        presenter.applyCoupon(courseId, couponCode)
    }

    override fun showGateways(gatewaysPayloadResponse: GatewaysPayloadResponse) {
        // A null payload or an empty gateway list shows an error toast instead of the dialog.
        val methods = gatewaysPayloadResponse.data?.gateways
        if (methods.isNullOrEmpty()) showToast(R.string.some_error)
        else PaymentMethodDialog(this, methods).show(supportFragmentManager, "payment_methods")
    }

    /** The cart of the course, with an order at the chosen gateway. */
    override fun onMethodSelected(method: GatewayMethodModel) {
        // The amount comes through getCourseAmount, so purchaseAmount is used when no course
        // amount is set.
        presenter.getOrderIdV2(method.code, courseId, couponCode, getCourseAmount(), redeemId, couponState,
            null, stateOfPurchase?.name, addressId, null)
    }

    override fun onDismissed() {}

    /** Hands the cart's order to the payment gateway. */
    override fun showCart(data: DataCart) {
        // Kept because onActivityResult needs the order id and amount, and the result intent is
        // read only for the payment id and message.
        cart = data
        startActivityForResult(PayIntentFactory.buildPayIntent(this, data.amount, data), REQUEST_PAYMENT)
    }

    /** A paid order becomes the purchase; an unpaid one leaves the course as it was. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code stop here, after super.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PAYMENT) return
        // Read into a local before the field is cleared below.
        val paid = cart
        val paymentId = data?.getStringExtra(CommonOnlinePayActivity.PARAM_PAYMENT_ID)
        // The order id, amount and payment id all have to be present. For example, RESULT_OK
        // without a payment id shows a toast instead.
        if (resultCode == RESULT_OK && paid != null && paymentId != null) {
            presenter.purchaseCourse(paid.orderId, paymentId, paid.amount, false, stateOfPurchase?.name.orEmpty(),
                stateOfPurchase?.key, couponState, redeemId, couponCode)
        } else {
            // Shows the gateway's message, or the payment_cancelled text when there is no data or
            // no message.
            showToast(data?.getStringExtra(CommonOnlinePayActivity.PARAM_MESSAGE) ?: getString(R.string.payment_cancelled))
        }
        // Cleared in both branches so that a later result cannot reuse this order.
        cart = null
    }

    /** The purchase is recorded: the course's page shows it bought. */
    override fun showBundleEmpty() {
        // This callback, onBundleAdded and showSelectedBatch all just reload the overview.
        overview?.reloadOverview()
    }

    override fun onBundleAdded() {
        overview?.reloadOverview()
    }

    override fun showSelectedBatch(batchId: Int?) {
        overview?.reloadOverview()
    }

    override fun showPaymentFailure(message: String) = showToast(message)

    override fun showPurchaseSuccess(premiumMessage: String, message: String, remarketingCoursePurchased: Int?) {}

    override fun onSignedPayloadLoaded(signedPayload: SignedPayloadData) {}

    override fun showTabsOrder(batchTabsOrderResponse: BatchTabsOrderSettings) {}

    override fun saveBatchTabsOrder(settings: BatchTabsOrderSettings) {}

    override fun setAutoRenew(autoRenew: Boolean) {}

    /**
     * Only hides the loading indicator. No message is shown.
     */
    override fun showNoGateway() = hideLoading()

    override fun logFacebookEvent(event: String, flag: Boolean) {
        // flag is not used. The event is logged with the course id.
        AnalyticsTracker.logEvent(event, mapOf("course_id" to courseId), this)
    }

    override fun onCourseRefreshed(descriptionExpanded: Boolean) {}

    override fun onRefreshRequested() {
        overview?.refreshCourse()
    }

    override fun setAddressId(addressId: Int?) {
        this.addressId = addressId
    }

    /**
     * Both values are replaced together, so a null code clears the coupon.
     */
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
        // Invalidating the menu reruns onPrepareOptionsMenu with the new flags.
        this.metaData = metaData
        invalidateOptionsMenu()
    }

    override fun setCourseName(courseName: String?) {
        // The screen title follows the name the fragment reports.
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
        /**
         * Compared only in onActivityResult to pick out the payment screen's result.
         */
        private const val REQUEST_PAYMENT = 7311

        /**
         * Uses the fragment's keys, which onCreate reads back.
         */
        fun createIntent(context: Context, courseId: Int, courseName: String?): Intent =
            Intent(context, OnlineBatchDetailActivity::class.java)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_ID, courseId)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_NAME, courseName)
    }
}
