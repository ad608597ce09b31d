/*
 * Binds one course's overview model to a long screen of detail, pricing, shipment, installment,
 * certificate, coupon, live-class and purchase sections, and turns taps on them into presenter
 * calls, host callbacks, deeplinks and activity launches. The presenter drives the screen through
 * showOverview, showCoupons, onCourseCouponsLoaded, onCouponsLoaded and the other view callbacks,
 * and each of these sets view visibility and text from the model it receives. showOverview stores
 * its model in overviewModel, and later click handlers, coupon fetches and checkout read it from
 * there, so they act on the most recent bind. The host activity must implement
 * CourseAmountProvider, because onAttach throws otherwise and purchase, sharing, coupon state and
 * content-tab navigation all go through it. onCreateView inflates the binding and injects the
 * presenter; setupViews then reads the course id, subscribes to the application's socket and event
 * streams, and builds the adapters that later binds fill.
 */
package app.courseoverview

import app.liveclass.BatchCardController
import app.utils.isTrue
import app.utils.toVisibility
import app.liveclass.CourseTabsAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DimensionUtils
import co.valmera.app.utils.SearchUtils
import co.valmera.app.utils.ShareUtils
import app.course.content.CourseFreeContentAdapter
import app.data.DataManager
import app.databinding.CourseOverviewBinding
import co.valmera.app.ui.base.BaseFragment
import extensions.asBoolean
import extensions.hasValue
import extensions.hide
import extensions.isNo
import extensions.isYes
import extensions.toVisibility
import app.ui.helpers.DateUtils2
import app.ui.helpers.ErrorLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.PriceBreakupModel
import co.valmera.app.data.model.videostore.overview.ResalePricingModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import coupons.CouponAdapter2
import coupons.CouponItem
import utils.StringUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import android.widget.Button
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.overview.CourseMaxCouponModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.utils.VideoUtils
import co.valmera.app.utils.toSourceType
import com.google.gson.Gson
import analytics.AnalyticsTracker
import coupon.CouponAdapter
import coupon.CouponItem2
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.roundToInt
import android.animation.ValueAnimator
import android.net.Uri
import androidx.media3.exoplayer.RenderersFactory
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import app.ui.helpers.DeeplinkHelper
import common.TestbookHelper
import dialogs.ConfirmDialog
import dialogs.VisibilityDialog
import extensions.isValidString
import java.util.Locale
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.PopupWindow
import app.drawer2.Resource
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddAddressActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.EditDeleteAddressActivity
import events.CourseRefreshEvent
import app.utils.isNullOrInvalid
import app.utils.isValid
import android.graphics.Paint
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.utils.CurrencyUtils
import extensions.isNotNullOrEmpty
import z8.orDefault
import app.ui.decoration.SpacingItemDecoration
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import android.os.Handler
import co.valmera.app.data.model.videostore.overview.CouponButtonModel
import java.util.Calendar
import co.valmera.app.utils.applyTextColor
import co.valmera.app.utils.loadImage
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import extensions.isTrue
import android.widget.CompoundButton

/**
 * Shows the overview of a store course: details, pricing, installments, certificates,
 * coupons, live classes and the purchase actions.
 */
class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback, CouponsAdapter.LiveClassListener, CouponController.CouponListener, ShareController.ShareListener, CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {
    /**
     * Free-content list adapter. It stays null until a bind brings non-empty free content, so
     * every use goes through a safe call. Socket download events and the offline-download callback
     * call notifyDataSetChanged on it so the rows can redraw their download state.
     */
    private var adapter: CourseFreeContentAdapter? = null
    /**
     * Delivery address chosen for checkout. Each showOverview first resets it to null, then takes
     * it from the reseller's shipment address. The address screens also return it as the
     * ADDRESS_ID extra, which defaults to -1 when absent. proceedCheckout passes it to the host
     * only when isValid accepts it, and the buy handlers use it to choose between the add-address
     * and edit-address screens.
     */
    private var addressId: Int? = null
    /**
     * Behavior of the reseller coupons sheet built in showCouponsSheet. openCouponsSheet changes
     * its state and peek height when that sheet is opened.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * One dialog slot shared by the resale-pricing, pricing-breakup, recipient, restriction,
     * trial-purchase and upcoming-live sheets. Each builder replaces the previous dialog, so the
     * show, dismiss and cancel handlers act on whichever sheet was built last.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Adapter of the courses-for-you list created in setupCourseList; showOverview also hands it
     * the card data, and onCourseChanged updates single rows.
     */
    private var courseAdapter: CourseListAdapter? = null
    /**
     * List adapter inside the student coupon sheet. It exists only after showStudentCouponSheet
     * has run, and showCoupons fills it only while that sheet exists.
     */
    private var couponCodeAdapter: CourseOptionsAdapter? = null
    /**
     * Code field of the student coupon sheet. showCoupons prefills it with the label's code, and
     * onCouponActionClicked reads it when the user taps apply.
     */
    private var couponCodeEditText: EditText? = null
    /**
     * Holds the CourseTabsAdapter that pages the upcoming live classes in the overview. It is
     * created in setupViews and receives the class list in showOverview.
     */
    private var couponDialog: CourseTabsAdapter? = null
    /**
     * Tutor coupon list sheet, rebuilt by showCouponSheet each time setupCoupons runs for a tutor.
     */
    private var couponSheet: BottomSheetDialog? = null
    /**
     * Reseller coupons sheet built once in setupViews. openCouponsSheet shows it from the
     * share-options link.
     */
    private var couponsSheet: BottomSheetDialog? = null
    /**
     * Validity or coupon state passed to the host. showOverview resets it to -1 and then sets it
     * to the id of the promoted validity. onCourseCouponsLoaded sets it to 1 or 0, and
     * proceedCheckout forwards it when the coupon fragment was shown.
     */
    private var couponState = 0
    /**
     * Sent with every fetchCourseOverview and onCourseRefreshed call, then reset to false once the
     * refresh has been issued.
     */
    private var descriptionExpanded = false

    /**
     * Used directly for the first-time coupon JSON and for the per-course view counter in
     * onCourseCouponsLoaded.
     */
    @Inject
    lateinit var dataManager: DataManager
    /**
     * Set from the purchased flag on each bind: it is true when metadata.isPurchased equals the
     * YES value. Sharing, the upcoming-live pager and the change-address link all read it.
     */
    private var isFirstLoad = false

    @JvmField
    var isVisibleToUser = false
    /**
     * Validity position last chosen in onValiditySelected. setupCoupons sends it to fetchCoupons
     * when a multiple-validity selection exists and the position is not -1.
     */
    private var lastPosition = 0
    /**
     * Host activity, set in onAttach; the attach step throws when the host does not implement
     * CourseAmountProvider, so once attached this is non-null.
     */
    var listener: CourseAmountProvider? = null
    /** The host, under the name the social-share and coupon calls use. */
    private val courseAmountProvider: CourseAmountProvider? get() = listener
    /**
     * Created in setupViews. showOverview, updateCouponPrices and onCouponsLoaded use it directly,
     * so those calls need setupViews to have run first, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var multipleValidityListAdapter: MultipleValidityAdapter
    /**
     * Model from the last showOverview call; null before the first bind. Click handlers, coupon
     * fetches and analytics read their course data from here instead of from the closure that was
     * captured at bind time.
     */
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    /**
     * Holds the coupon label text after onCourseCouponsLoaded, or an empty string when no label
     * was applied. It is sent to the host as the second argument of the coupon-state calls.
     */
    private var batchName: String? = null
    /**
     * Holds the coupon label's redeemId after onCourseCouponsLoaded. It is passed to
     * presenter.applyCoupon and to the host's setRedeemId.
     */
    private var courseName: String? = null
    /**
     * Price-detail list adapter, created fresh in showOverview whenever the course has no payment
     * summary. Coupon price updates are written into it.
     */
    private var couponsAdapter: OfflineHelper? = null
    /**
     * Tutor coupon cards adapter, created in setupCoupons and filled page by page by showCoupons
     * and onCouponsLoaded.
     */
    var couponsAdapter2: CouponsAdapter? = null
    /**
     * Collects the socket and event-bus subscriptions made in setupViews. They are disposed in
     * onDestroy, not in onDestroyView, so the streams live as long as the fragment instance.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Swipe flag kept by downloadTest, so that granting permission request 73 can reopen the same
     * test.
     */
    private var isSwipeEnabled: Boolean? = null
    /**
     * Taken from the application in initDependencies. handleOfflineDownload checks it for null
     * before starting or inspecting a download.
     */
    private var offlineManager: OfflineManager? = null
    /**
     * Test content kept by downloadTest for the permission callback; handlePermissionResult opens
     * it only when both this and isSwipeEnabled are set.
     */
    private var pendingContent: ContentBaseModel? = null
    /**
     * YES or NO value from the last refresh event that carried a boolean. It is sent with every
     * later fetchCourseOverview call.
     */
    private var pendingCount: Int? = null
    /**
     * Content whose download asked for storage permission; handlePermissionResult retries its
     * download when request 72 is granted.
     */
    private var selectedContent: ContentBaseModel? = null
    /**
     * Purchase state from the presenter. It is written by showOverview and setPurchaseState.
     */
    private var selectedState: GetOverviewModel.States? = null
    /**
     * Set only when the course has a non-empty share URL. copyShareUrl and shareCourse do nothing
     * while it is empty.
     */
    private var shareUrl: String? = null
    private var facebookEventFlag = false
    /**
     * Set in onPause, so the next onResume reloads the overview after the user returns from
     * another screen. The checkout address result clears it before onResume runs, which keeps that
     * return from reloading the screen and interrupting checkout.
     */
    private var courseFlag: Boolean = false
    /**
     * Content view of the reseller coupons sheet. Its parent is the sheet container that
     * showCouponsSheet styles and wraps in a BottomSheetBehavior.
     */
    var rootView: View? = null
    /**
     * Becomes true once course coupons arrive. It is sent with the viewed-course events in
     * onCourseCouponsLoaded.
     */
    var hasCoupon: Boolean = false
    /**
     * Options sheet of a live class, built by showLiveClassOptions. The companion handlers and the
     * delete confirmation cancel it before they act.
     */
    private var actionSheet: BottomSheetDialog? = null
    /**
     * Student coupon sheet built by setupCoupons. Its presence gates whether showCoupons writes
     * coupons into couponCodeAdapter.
     */
    private var studentCouponSheet: BottomSheetDialog? = null
    /**
     * Bound by showStudentCouponSheet. The titleView, subtitleView and buttonContainer getters
     * check initialization first, so showCoupons can run before the sheet exists.
     */
    private lateinit var tvStudentBSHeading: TextView
    private lateinit var couponActionStudent: TextView
    private lateinit var ll_edit_coupon_code: LinearLayout
    /** The student coupon sheet's heading, link and code row under the names showCoupons reads. */
    private val titleView: TextView? get() = if (this::tvStudentBSHeading.isInitialized) tvStudentBSHeading else null
    private val subtitleView: TextView? get() = if (this::couponActionStudent.isInitialized) couponActionStudent else null
    private val buttonContainer: LinearLayout? get() = if (this::ll_edit_coupon_code.isInitialized) ll_edit_coupon_code else null
    /**
     * Views of the upcoming-live sheet, bound by showUpcomingLiveSheet. showUpcomingRenleRel
     * checks initialization because data can arrive before the sheet has been built.
     */
    private lateinit var upcomingProgressBar: ProgressBar
    private lateinit var upcomingSheetRecyclerView: RecyclerView
    private lateinit var upcomingBottomSheetLiveAdapter: BatchCardController
    private lateinit var upcomingNoLiveClassFound: LinearLayout
    /** The upcoming sheet's loader and empty row, under the names the sheet is built with. */
    private var progressBar: ProgressBar
        get() = upcomingProgressBar
        set(value) { upcomingProgressBar = value }
    private var bottomLayout: LinearLayout
        get() = upcomingNoLiveClassFound
        set(value) { upcomingNoLiveClassFound = value }
    /**
     * Inflated in onCreateView. Almost every method writes through it, so they need the view to
     * exist.
     */
    private lateinit var binding: CourseOverviewBinding

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    /**
     * Adapter of the faculties list, created in setupViews with this fragment as listener.
     * showOverview fills it with the co-owner list.
     */
    private var contentAdapter: ShareController? = null
    /**
     * Main-looper handler for the delayed go-live label update in bindLiveCard. onDestroyView
     * removes all its callbacks so a pending update never touches destroyed views.
     */
    private val liveCardHandler = Handler(Looper.getMainLooper())
    /**
     * Read from arguments in setupViews; it is 0 until then, and every fetch, intent and analytics
     * event uses it.
     */
    var courseId = 0

    /**
     * Starting values: no validity chosen yet, first view not yet tracked, first validity
     * position.
     */
    init {
        this.couponState = -1
        this.isVisibleToUser = true
        this.lastPosition = 0
    }

    companion object {
        /**
         * Argument and extra keys, shared with the screens that this fragment opens.
         */
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME= "PARAM_COURSE_NAME"
        /**
         * Request code used when starting the hosted-video player from openContent.
         */
        private const val REQUEST_CODE_VIDEO_EXO = 71

        fun newInstance(courseId: Int, flag: Boolean, courseName: String?): CourseOverviewFragment {
            // Only the course id and name go into the arguments. setupViews reads the id back, and
            // the live-class handlers send the name as PARAM_BATCH_NAME.
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }

        // Click handlers and event callbacks wired up from the fragment's views and streams.

        fun onLikeClicked(status: Int, fragment: CourseOverviewFragment, metaData: GetOverviewModel.MetaData,
                          model: GetOverviewModel.OverViewModel, view: View) {
            // status is the model's showSignUp value, so for guests the tap opens login instead of
            // liking.
            if (isTrue(status)) {
                fragment.openLoginRegistration()
            } else {
                val eventParam = HashMap<String, Any>()
                eventParam["course_id"] = metaData.id
                eventParam["course_Name"] = model.overViewCourseModel?.details?.name.toString()
                // The new like state is 1 minus the current one. For example, isLiked 1 sends
                // status "0" and an unlike, while isLiked 0 sends "1" and a like.
                eventParam["status"] = (1 - metaData.isLiked()).toString()
                // Course status is added only when getCourseTag produced a tag.
                val courseStatus = fragment.getCourseStatus()
                if (courseStatus != null)
                    eventParam["course_status"] = courseStatus
                AnalyticsTracker.trackEvent("course_like_click", eventParam, fragment.requireContext())
                // The presenter answers through updateLikeStatus, which reloads the overview and
                // recolours the like button.
                fragment.presenter.likeCourse(fragment.courseId, 1 - metaData.isLiked())
            }
            // Runs for guests and members alike, whenever the presenter allows event tracking.
            if (fragment.presenter.shouldTrackEvents()) {
                fragment.listener?.logFacebookEvent("liked_course", fragment.facebookEventFlag)
            }
        }

        /**
         * Download socket events only redraw the free-content rows. A deletion update triggers a
         * full refresh instead, because the content set itself may have changed.
         */
        fun onSocketEvent(fragment: CourseOverviewFragment, event: BaseSocketEvent?) {
            if (event is DownloadSocketEvent) {
                // Download events without an id are ignored.
                if (event.id != null) {
                    fragment.adapter?.notifyDataSetChanged()
                }
            } else if (event is DownloadUpdateSocketEvent) {
                if (event.isDeleted) {
                    // A failing refresh is logged instead of thrown, so one bad event does not
                    // reach the stream's error path and end the subscription.
                    try {
                        fragment.refreshCourse()
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                    }
                } else {
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
        }

        fun onBuyNowClicked(model: GetOverviewModel.OverViewModel, fragment: CourseOverviewFragment, status: Int, view: View) {
            // For physical delivery the address must be known before checkout, so this check runs
            // before proceedCheckout.
            val physicalDeliveryEnabled = model.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled()
            if (isTrue(physicalDeliveryEnabled)) {
                // Physical delivery needs an address before checkout
                val intent = Intent(
                    fragment.requireContext(),
                    if (isNullOrInvalid(fragment.addressId)) AddAddressActivity::class.java else EditDeleteAddressActivity::class.java
                )
                // The state list is sent as JSON under STATE_ADDRESS so the address screen can
                // offer it; without states the extra is left out.
                if (model.overViewCourseModel?.states != null) {
                    intent.putExtra("STATE_ADDRESS", Gson().toJson(model.overViewCourseModel?.states))
                }
                intent.putExtra("IS_BUY_PROCESS", true)
                // Request code 123 makes onActivityResult resume checkout with the returned
                // ADDRESS_ID.
                fragment.startActivityForResult(intent, 123)
                // Checkout is left to the address screen's result, so nothing else runs here.
                return
            }
            // Goes straight to checkout, without the coupon fragment flag and without jumping to
            // the payment page.
            fragment.proceedCheckout(status, false, false)
        }

        /**
         * Opens the address editor with request code 122; onActivityResult then stores the
         * returned id and refreshes the overview.
         */
        fun onEditAddressClicked(fragment: CourseOverviewFragment, view: View) {
            val intent = Intent(fragment.requireContext(), EditDeleteAddressActivity::class.java)
            if (fragment.overviewModel?.overViewCourseModel?.states != null) {
                intent.putExtra("STATE_ADDRESS", Gson().toJson(fragment.overviewModel?.overViewCourseModel?.states))
            }
            fragment.startActivityForResult(intent, 122)
        }

        /**
         * Same checkout path as Buy now, but it asks the host to open the payment page directly,
         * which is the installment-payment case.
         */
        fun onProceedToPaymentClicked(fragment: CourseOverviewFragment, status: Int, view: View) {
            fragment.proceedCheckout(status, false, true)
        }

        fun onAddAddressClicked(fragment: CourseOverviewFragment, view: View) {
            // Without metadata the tap does nothing.
            val metadata = fragment.overviewModel?.overViewCourseModel?.metadata ?: return
            // Three outcomes in priority order: physical delivery asks for an address, a guest is
            // sent to login, anyone else goes straight to buying through the host.
            if (isTrue(metadata.isPhysicalDeliveryEnabled())) {
                val intent = Intent(fragment.requireContext(), AddAddressActivity::class.java)
                if (fragment.overviewModel?.overViewCourseModel?.states != null) {
                    intent.putExtra("STATE_ADDRESS", Gson().toJson(fragment.overviewModel?.overViewCourseModel?.states))
                }
                fragment.startActivityForResult(intent, 122)
            } else if (isTrue(metadata.showSignUp)) {
                fragment.openLoginRegistration()
            } else {
                fragment.listener?.proceedToBuy()
            }
        }

        fun onLiveEditClick(fragment: CourseOverviewFragment, upcomingLiveModel: UpcomingLiveModel, position: Int, view: View) {
            // Each live-class action first closes the options sheet, then acts, then logs the
            // action with the current course id and name.
            fragment.actionSheet?.cancel()
            fragment.openLiveClass(upcomingLiveModel, position)
            fragment.trackCourseAction("live_class_edit_click", fragment.courseId, fragment.overviewModel?.overViewCourseModel?.details?.name)
        }

        fun onLiveDuplicateClick(fragment: CourseOverviewFragment, upcomingLiveModel: UpcomingLiveModel, view: View) {
            fragment.actionSheet?.cancel()
            fragment.duplicateLiveClass(upcomingLiveModel)
            fragment.trackCourseAction("live_class_duplicate_click", fragment.courseId, fragment.overviewModel?.overViewCourseModel?.details?.name)
        }

        /**
         * Only CourseRefreshEvent objects are handled; any other bus event is ignored.
         */
        fun onRefreshEvent(fragment: CourseOverviewFragment, it: Any?) {
            if (it is CourseRefreshEvent) {
                val value = it.value
                // A true value is stored as the YES code and false as NO. A null value keeps the
                // previous pendingCount but still refreshes.
                if (value != null) {
                    fragment.pendingCount = (if (value) AppConstants.CategorySelectionState.YES else AppConstants.CategorySelectionState.NO).value
                }
                fragment.refreshCourse()
            }
        }

        fun onLiveShareClick(fragment: CourseOverviewFragment, upcomingLiveModel: UpcomingLiveModel, view: View) {
            fragment.actionSheet?.cancel()
            ShareUtils.getInstance().shareLiveClass(fragment.requireContext(), upcomingLiveModel.shareLink)
            fragment.trackCourseAction("live_class_share_click", fragment.courseId, fragment.overviewModel?.overViewCourseModel?.details?.name)
        }
    }







    /**
     * Rebinds every section from the given model. Sections are written in a fixed order because
     * several of them, such as the state-selection row and the buy bar, are set more than once and
     * the last writer decides what is shown.
     */
    @SuppressLint("SetTextI18n")
    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States) {
        // The course-content block and its divider are shown only when the metadata's
        // physical-delivery flag equals 2.
        val crash_eliminateZ = overViewModel?.overViewCourseModel?.metadata?.isPhysicalDeliveryEnabled == 2
        this.binding.layoutCourseContent.visibility = crash_eliminateZ.asBoolean().toVisibility()
        this.binding.dividerCourseContent.visibility = crash_eliminateZ.asBoolean().toVisibility()
        // Showing the overview layout and hiding the empty state must happen on each bind, because
        // showEmptyState may have swapped them earlier.
        binding.layoutCourseOverview.visibility = View.VISIBLE
        binding.layoutEmptyState.llEmptyState.visibility = View.GONE
        // Stored before any handler is wired, since the click lambdas and later callbacks read
        // overviewModel rather than the parameter.
        this.overviewModel = overViewModel
        // The click event is tracked only on the first bind of this fragment instance.
        if (this.isVisibleToUser) {
            trackCourseEvent("content_market_particular_course_clicked")
        }
        this.isVisibleToUser = false
        // Stops and hides the loading shimmer once real data is present.
        this.binding.shimmerLayout.stopShimmer()
        this.binding.shimmerLayout.visibility = View.GONE
        // The host receives the metadata and the whole model, and the featured badge follows the
        // isFeatured flag.
        overViewModel?.overViewCourseModel?.metadata?.let { metaData ->
            listener?.showMetadata(metaData, overViewModel)
            binding.ivFeatured.visibility =
                if (metaData.isFeatured == AppConstants.CategorySelectionState.YES.value) View.VISIBLE else View.GONE
        }

        // Analytics properties, built once and reused by the overview event, the installment rows,
        // the content card and the free-content toggle. Filling it inside try means a failing
        // field still leaves a partly filled map to send.
        val bundle: HashMap<String, Any?> = HashMap()
        try {
            bundle["course_id"] = courseId
            bundle["course_name"] = overViewModel?.overViewCourseModel?.details?.name ?: ""
            overViewModel?.overViewCourseModel?.priceDetails?.coursePrice?.let {
                bundle["course_price"] = it.toFloat()
            }
            val totalAmount = overViewModel?.overViewCourseModel?.priceDetails?.totalPayableAmount
            // The amount arrives in hundredths. For example, totalPayableAmount 49900 becomes
            // 499.0, and a missing amount becomes 0.
            bundle["final_amount"] = (totalAmount?.toFloat() ?: 0f) / 100f
            overViewModel?.overViewCourseModel?.metadata?.maxDiscount?.let { discount ->
                bundle["max_discount"] = discount
            }
            bundle["screen_name"] = "course"
            overViewModel?.overViewCourseModel?.metadata?.let { md ->
                bundle["has_coupon"] = md.hasCoupon.isYes()
                bundle["has_viewed"] = md.hasViewed.isYes()
            }
            getCourseStatus()?.let { status ->
                bundle["course_status"] = status
            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }

        val requireContext: Context = requireContext()
        AnalyticsTracker.trackEvent(
            "course_overview", bundle, requireContext
        )

        // Guest flag used by many handlers below; -1 when metadata or the flag is missing.
        val showSignUp: Int = overViewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1
        val goLiveCard: BatchDetailsModel.LiveCard? = overViewModel?.overViewCourseModel?.goLiveCard
        // bindGoLiveCard hides its layout when the card is null, so the check below then lets the
        // plain live card bind.
        bindGoLiveCard(goLiveCard)
        // The plain live card is bound only when the go-live card did not make the new live-stream
        // layout visible. bindGoLiveCard must therefore run first.
        if (binding.layoutGoLive.llGoLive.visibility != View.VISIBLE) {
            val liveCard: BatchDetailsModel.LiveCard? = overViewModel?.overViewCourseModel?.liveCard
            bindLiveCard(liveCard)
        }
        val zoomLiveCard: BatchDetailsModel.LiveCard? = overViewModel?.overViewCourseModel?.zoomLiveCard
        // The zoom card is bound independently of the other two cards.
        bindZoomLiveCard(zoomLiveCard)
        // Purchase state, which later controls the change-address link and is passed to the pager
        // and the share helpers.
        this.isFirstLoad =
            overViewModel?.overViewCourseModel?.metadata?.isPurchased == AppConstants.CategorySelectionState.YES.value
        val upcomingRenleRel: ArrayList<UpcomingLiveModel>? =
            overViewModel?.overViewCourseModel?.upcomingRenleRel?.upcomingRenleRel
        // The upcoming-live block is visible only when the list has at least one class.
        this.binding.layoutUpcomingLive.llUpcomingLive.visibility = (!upcomingRenleRel.isNullOrEmpty()).toVisibility()
        overViewModel?.overViewCourseModel?.upcomingRenleRel?.let { upcomingRenleRel2 ->
            this.binding.layoutUpcomingLive.tvUpcomingTitle.text = upcomingRenleRel2.text
            this.binding.layoutUpcomingLive.tvUpcomingSubtitle.text = upcomingRenleRel2.subText
            upcomingRenleRel2.upcomingRenleRel?.let {
                // View all needs more than one class and the YES flag. For example, a single class
                // with the flag on keeps the link hidden.
                val showViewAll: Boolean =
                    it.size > 1 && upcomingRenleRel2.isViewAllEnabled == AppConstants.CategorySelectionState.YES.value
                this.binding.layoutUpcomingLive.tvViewAll.visibility = showViewAll.toVisibility()
                // The first argument is always true here; isFirstLoad carries the purchase state
                // into the pager.
                this.couponDialog?.setUpcomingRenleRel(true, isFirstLoad, it)
            }
        }

        val coownerMeta: GetOverviewModel.CoownerMeta? = overViewModel?.overViewCourseModel?.coownerMeta
        // The header and the new badge are set only when co-owner metadata is present; otherwise
        // they keep their last values.
        if (coownerMeta != null) {
            binding.tvCoownerHeader.text = coownerMeta.header
            binding.ivCoownerNew.visibility = (coownerMeta.isNew == true).toVisibility()
        }

        val coownerList = overViewModel?.overViewCourseModel?.coownerList
        // A present list replaces the faculties adapter's items, clearing first so that rows do
        // not pile up across refreshes; a null list hides the section and its divider.
        if (coownerList != null) {
            contentAdapter?.clear()
            contentAdapter?.setItems(requireContext(), coownerList)
        } else {
            binding.llCoowners.visibility = View.GONE
            binding.viewCoownersDivider.visibility = View.GONE
        }

        val likesInfo = overViewModel?.overViewCourseModel?.likes
        // Likes are shown only when an icon URL exists and the value is non-empty and not "0".
        // With an icon but a null value, the views keep their current state.
        if (SearchUtils.isTextNotEmpty(likesInfo?.icon)) {
            likesInfo?.value?.let { value ->
                if (value.isNotEmpty() && value != "0") {
                    binding.ivLikes.visibility = View.VISIBLE
                    binding.tvLikes.visibility = View.VISIBLE
                    DimensionUtils.loadImage(
                        binding.ivLikes,
                        likesInfo.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_like_placeholder)
                    )
                    binding.tvLikes.text = value
                } else {
                    binding.ivLikes.visibility = View.GONE
                    binding.tvLikes.visibility = View.GONE
                }
            }
        } else {
            binding.ivLikes.visibility = View.GONE
            binding.tvLikes.visibility = View.GONE
        }

        val label: GetOverviewModel.Label? = overViewModel?.overViewCourseModel?.label
        // No label hides the whole label layout; a label with empty text hides only the text view.
        if (label == null) {
            binding.layoutLabel.visibility = View.GONE
            binding.tvLabel.visibility = View.GONE
        } else {
            val text: String = label.text
            if (SearchUtils.isTextNotEmpty(text)) {
                binding.tvLabel.visibility = View.VISIBLE
                binding.tvLabel.text = label.text
                val textColor = label.txtColor
                // Text and background colours are applied only when their strings are non-empty,
                // so an empty colour keeps the layout default.
                if (textColor.isNotEmpty()) {
                    binding.tvLabel.setTextColor(Color.parseColor(textColor))
                }
                val bgColor: String = label.bgColor
                if (bgColor.isNotEmpty()) {
                    binding.tvLabel.setBackgroundColor(Color.parseColor(bgColor))
                }
            } else {
                binding.tvLabel.visibility = View.GONE
            }
        }

        val sampling_label = overViewModel?.overViewCourseModel?.samplingLabel
        // The sampling label needs both a model and non-empty text; its colour is optional.
        if (sampling_label != null && sampling_label.text.isNotEmpty()) {
            binding.llSamplingLabel.visibility = View.VISIBLE
            binding.tvSamplingLabel.text = sampling_label.text
            val txtColor = sampling_label.txtColor
            if (txtColor.isNotEmpty()) {
                binding.tvSamplingLabel.setTextColor(Color.parseColor(txtColor))
            }
        } else {
            binding.llSamplingLabel.visibility = View.GONE
        }

        // A null import-info model leaves the row as it was; only non-empty or empty text changes
        // it.
        overViewModel?.overViewCourseModel?.importInfo?.let {
            if (it.text.isNotEmpty()) {
                binding.llImportInfo.visibility = View.VISIBLE
                binding.tvImportInfo.text = it.text
            } else {
                binding.llImportInfo.visibility = View.GONE
            }
        }

        // Each category name, then each of its sub-category names, is appended followed by one
        // space. For example, Math with sub-category Algebra, then Physics, gives "Math Algebra
        // Physics ".
        overViewModel?.overViewCourseModel?.categories?.let {
            val str = "%s "

            val sb = StringBuilder()
            for (response in it) {
                sb.append(String.format(str, response.name))

                response.subCat?.let { subCat ->
                    for (response1 in subCat) {
                        sb.append(String.format(str, response1.name))
                    }
                }
            }
            // An empty category list produces an empty builder, so the line is hidden.
            if (sb.isNotEmpty()) {
                binding.tvCategories.visibility = View.VISIBLE
                binding.tvCategories.text = sb
            } else {
                binding.tvCategories.visibility = View.GONE
            }
        }

        val cardData = overViewModel?.overViewCourseModel?.cardData
        if (cardData == null) {
            binding.layoutCardData.visibility = View.GONE
        } else {
            if (cardData.size > 0) {
                // The card list is copied into a new ArrayList before it is handed to the adapter.
                this.courseAdapter?.setItems(ArrayList<CourseFooterModel>(cardData))
                this.binding.layoutCardData.visibility = View.VISIBLE
            } else {
                this.binding.layoutCardData.visibility = View.GONE
            }
        }

        overViewModel?.overViewCourseModel?.let {
            val states: List<GetOverviewModel.States?>? = it.states
            // First decision for the state-selection row; the physical-shipment, shipment-address
            // and state-of-purchase steps below may override it.
            binding.llStateSelection.visibility = (!states.isNullOrEmpty()).toVisibility()
        }
        this.selectedState = savedSelectedState

        // The purchasing-in text is written only for a named state, so an empty name keeps the
        // previous text.
        if (!TextUtils.isEmpty(savedSelectedState.name)) {
            val format: String =
                String.format(getString(R.string.purchasing_in), this.selectedState?.name)
            binding.tvStateSelection.text = format
        }

        val physicalShipment = overViewModel?.overViewCourseModel?.physicalShipment
        // The shipment section follows the delivery flag; the icon view follows whether an icon
        // URL exists.
        binding.layoutPhysicalShipment.llPhysicalShipment.visibility =
            physicalShipment?.isPhysicalDeliveryEnabled.isYes().toVisibility()
        binding.layoutPhysicalShipment.ivShipmentIcon.visibility = physicalShipment?.icon.hasValue().toVisibility()

        physicalShipment?.let {
            if (it.isPhysicalDeliveryEnabled.isYes()) {
                if (it.icon.hasValue()) {
                    DimensionUtils.loadImage(
                        binding.layoutPhysicalShipment.ivShipmentIcon,
                        it.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.course_placeholder)
                    )
                }
                binding.layoutPhysicalShipment.tvShipmentText.text = it.text
                binding.layoutPhysicalShipment.tvTentativeDelivery.text =
                    "${getString(R.string.tentative_delivery)} ${it.tentativeDeliveryDays}"
                // With physical delivery, the state row prompts for an address instead of a state.
                binding.tvStateSelection.text = getString(R.string.select_address)

                binding.layoutPhysicalShipment.tvTentativeDelivery.visibility =
                    it.tentativeDeliveryDays.hasValue().toVisibility()
            }
            // Overrides the earlier decision: the state row now needs both physical delivery and a
            // reseller login.
            binding.llStateSelection.visibility =
                (it.isPhysicalDeliveryEnabled.isYes() && presenter.isReseller()).toVisibility()
        }

        // The address is reset on each bind, so an id from an earlier model is not reused;
        // resellers get it back from the model's shipment address.
        addressId = null
        binding.layoutShipmentAddress.llShipmentAddress.visibility = View.GONE
        overViewModel?.overViewCourseModel?.userShipmentAddress?.let {
            if (presenter.isReseller()) {
                binding.layoutShipmentAddress.llShipmentAddress.visibility = View.VISIBLE
                // A reseller with a saved address sees the address card instead of the state row.
                binding.llStateSelection.visibility = View.GONE

                binding.layoutShipmentAddress.tvPhoneNumber.text = it.phoneNumber
                binding.layoutShipmentAddress.tvAddress.text = it.address
                addressId = it.deliveryAddressId
                // Once the course is purchased the address can no longer be changed from here.
                binding.layoutShipmentAddress.tvChangeAddress.visibility = (!isFirstLoad).toVisibility()
            }
        }

        // A known state of purchase, or an international organisation, hides the state row
        // whatever the earlier steps decided.
        val stateOfPurchase =
            overViewModel?.overViewCourseModel?.installments?.stateOfPurchase != null || presenter.organizationDetails?.isInternational.isYes()
        if (stateOfPurchase) binding.llStateSelection.visibility = View.GONE

        // The emblem row is for resellers only. When the model has no emblem the run block hides
        // it.
        overViewModel?.overViewCourseModel?.installments?.installmentEmblem?.let {
            binding.layoutInstallmentEmblem.llItem.visibility = presenter.isReseller().toVisibility()
            if (presenter.isReseller()) {
                binding.layoutInstallmentEmblem.ivIcon.visibility = it.icon.hasValue().toVisibility()
                if (it.icon.hasValue()) {
                    DimensionUtils.loadImage(
                        binding.layoutInstallmentEmblem.ivIcon,
                        it.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_installments_icon)
                    )
                }
                binding.layoutInstallmentEmblem.tvHeading.text = it.heading
                binding.layoutInstallmentEmblem.tvText.text = it.text
                binding.layoutInstallmentEmblem.ivArrow.visibility = it.arrowIcon.hasValue().toVisibility()
                if (it.arrowIcon.hasValue()) {
                    DimensionUtils.loadImage(
                        binding.layoutInstallmentEmblem.ivArrow,
                        it.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                // The click passes the shared analytics bundle so the installment event carries
                // the course properties.
                binding.layoutInstallmentEmblem.llItem.setOnClickListener { v ->
                    onInstallmentEmblemClick(
                        bundle,
                        it,
                        v
                    )
                }
            }
        }
        ?: run {
            binding.layoutInstallmentEmblem.llItem.visibility = View.GONE
        }

        val certificate = overViewModel?.overViewCourseModel?.certificateDetail
        // The certificate row is shown when the model carries certificate details; its icons load
        // only when their URLs exist.
        if (certificate != null) {
            binding.viewCertificate.visibility = View.VISIBLE
            binding.llCertificate.llCertificate.visibility = View.VISIBLE
            binding.llCertificate.ivCertificate.visibility = certificate.icon.hasValue().toVisibility()
            if (certificate.icon.hasValue()) {
                DimensionUtils.loadImage(
                    binding.llCertificate.ivCertificate,
                    certificate.icon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_certificate_available)
                )
            }
            binding.llCertificate.tvCertificateTitle.text = certificate.text
            binding.llCertificate.tvCertificateSubtitle.text = certificate.subText
            binding.llCertificate.ivNext.visibility = certificate.nextIcon.hasValue().toVisibility()
            if (certificate.nextIcon.hasValue()) {
                DimensionUtils.loadImage(
                    binding.llCertificate.ivNext,
                    certificate.nextIcon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                )
            }
            binding.llCertificate.llCertificate.setOnClickListener { view -> onCertificatesClick(certificate, view) }
        } else {
            binding.viewCertificate.hide()
            binding.llCertificate.llCertificate.hide()
        }

         // Installment row for resellers. The same installment data feeds the creator row below,
         // so which row appears depends on the login role.
         val installmentPaymentData: GetOverviewModel.InstallmentsData? =
             overViewModel?.overViewCourseModel?.installments?.installmentData
        if (installmentPaymentData != null) {
            binding.viewInstallmentsDivider.visibility = presenter.isReseller().toVisibility()
            binding.layoutInstallments.llItem.visibility = presenter.isReseller().toVisibility()
            if (presenter.isReseller()) {
                binding.layoutInstallments.ivIcon.visibility = installmentPaymentData.icon.hasValue().toVisibility()
                if (installmentPaymentData.icon.hasValue()) {
                    DimensionUtils.loadImage(
                        binding.layoutInstallments.ivIcon,
                        installmentPaymentData.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_installments_icon)
                    )
                }
                binding.layoutInstallments.tvHeading.text = installmentPaymentData.heading
                binding.layoutInstallments.tvText.text = installmentPaymentData.text
                binding.layoutInstallments.ivArrow.visibility = installmentPaymentData.arrowIcon.hasValue().toVisibility()
                if (installmentPaymentData.arrowIcon.hasValue()) {
                    DimensionUtils.loadImage(
                        binding.layoutInstallments.ivArrow,
                        installmentPaymentData.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                binding.layoutInstallments.llItem.setOnClickListener { view ->
                    onInstallmentsClick(
                        bundle,
                        installmentPaymentData,
                        view
                    )
                }
            }
        } else {
            binding.viewInstallmentsDivider.visibility = View.GONE
            binding.layoutInstallments.llItem.visibility = View.GONE
        }

         // Creator variant of the installment row. It opens the same deeplink but sends no
         // analytics event.
         val installmentData: GetOverviewModel.InstallmentsData? = overViewModel?.overViewCourseModel?.installments?.installmentData
        if (installmentData != null) {
            binding.viewCreatorInstallmentsDivider.visibility = presenter.isCreator().toVisibility()
            binding.layoutCreatorInstallments.llItem.visibility = presenter.isCreator().toVisibility()
            if (presenter.isCreator()) {
                binding.layoutCreatorInstallments.ivIcon.visibility = installmentData.icon.hasValue().toVisibility()
                if (installmentData.icon.hasValue()) {
                    DimensionUtils.loadImage(binding.layoutCreatorInstallments.ivIcon, installmentData.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_installments_icon))
                }
                binding.layoutCreatorInstallments.tvHeading.text = installmentData.heading
                binding.layoutCreatorInstallments.tvText.text = installmentData.text
                binding.layoutCreatorInstallments.ivArrow.visibility = installmentData.arrowIcon.hasValue().toVisibility()
                if (installmentData.arrowIcon.hasValue()) {
                    DimensionUtils.loadImage(binding.layoutCreatorInstallments.ivArrow, installmentData.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black))
                }
                binding.layoutCreatorInstallments.llItem.setOnClickListener { view -> onInstallmentInfoClick(installmentData, view) }
            }
        } else {
            binding.viewCreatorInstallmentsDivider.visibility = View.GONE
            binding.layoutCreatorInstallments.llItem.visibility = View.GONE
        }

        overViewModel?.overViewCourseModel?.details?.isAvailableOnWeb?.let {
            // The web-availability row is shown only when the flag equals 1; other values leave
            // its visibility unchanged.
            if (it == 1) binding.llAvailableOnWeb.visibility = View.VISIBLE
        }

        val thumbnail: String? = overViewModel?.overViewCourseModel?.details?.thumbnail
        // The placeholder is used when the thumbnail is missing.
        DimensionUtils.loadImageRes(binding.ivCourseThumbnail, thumbnail, R.drawable.course_placeholder)

        // With a real thumbnail the frame's foreground overlay is removed; without one, the course
        // name is written over the placeholder.
        if (!TextUtils.isEmpty(thumbnail)) {
            binding.flThumbnail.foreground = null
        } else {
            binding.tvThumbnailName.text = overViewModel?.overViewCourseModel?.details?.name
        }

        binding.tvCourseName.text = overViewModel?.overViewCourseModel?.details?.name

        // The host shows the course name in its own toolbar.
        listener?.setCourseName(overViewModel?.overViewCourseModel?.details?.name)

        val courseShareUrl: String? = overViewModel?.overViewCourseModel?.details?.shareUrl
        // Without a share URL both share buttons are hidden and shareUrl keeps its previous value.
        if (TextUtils.isEmpty(courseShareUrl)) {
            binding.llShare.visibility = View.GONE
            binding.llShareDefault.visibility = View.GONE
        } else {
            shareUrl = courseShareUrl
            binding.llShare.visibility = View.VISIBLE
            binding.llShare.setOnClickListener { v -> onShareButtonClick(overViewModel, v) }
            // The share-options link opens the reseller coupons sheet built in setupViews.
            binding.tvShareOptions.setOnClickListener { v -> openCouponsSheet(v) }
            binding.llShareDefault.setOnClickListener { v -> getDefaultShareButtonClick(overViewModel, v) }
        }

        val shareStatus: String? = overViewModel?.overViewCourseModel?.details?.shareStatus
        if (TextUtils.isEmpty(shareStatus)) {
            binding.tvShareStatus.visibility = View.GONE
        } else {
            binding.tvShareStatus.visibility = View.VISIBLE
            binding.tvShareStatus.text = shareStatus
        }

        val courseExpiresAt = overViewModel?.overViewCourseModel?.details?.courseExpiresAt
        val isEmpty = courseExpiresAt.isNullOrEmpty()
        // Courses bought in installments show no duration row; all others show either the duration
        // or the converted expiry date.
        if (!overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isYes()) {
            binding.llDuration.visibility = View.VISIBLE
            this.binding.tvDurationLabel.visibility = View.VISIBLE
            this.binding.tvDurationValue.visibility = View.VISIBLE

            if (isEmpty) {
                this.binding.tvDurationLabel.text = getString(R.string.duration)
                this.binding.tvDurationValue.text = overViewModel?.overViewCourseModel?.details?.duration
            } else {
                this.binding.tvDurationLabel.text = getString(R.string.expires_at)
                // The expiry arrives as a UTC timestamp in the given ISO pattern and is shown in
                // local time using the app's date format.
                this.binding.tvDurationValue.text = DateUtils2.convertGmtToLocalFormat(
                    courseExpiresAt,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    DateUtils2.dateFormat
                )
            }
        }

        binding.tvDescription.text = overViewModel?.overViewCourseModel?.details?.description

        val description_c: String? = overViewModel?.overViewCourseModel?.details?.description
        if (TextUtils.isEmpty(description_c)) {
            binding.tvDescription.visibility = View.GONE
            binding.tvReadMore.visibility = View.GONE
        } else {
            binding.tvDescription.visibility = View.VISIBLE
            // Read more appears only when the description view has cut the text, that is when its
            // trimmed length is shorter than the full length.
            if (binding.tvDescription.trimLength < binding.tvDescription.originalLength) {
                binding.tvReadMore.visibility = View.VISIBLE
            } else {
                binding.tvReadMore.visibility = View.GONE
            }
            // The link text follows the view's current expanded state, so a rebind keeps the label
            // consistent with what is shown.
            if (binding.tvDescription.isExpanded()) {
                binding.tvReadMore.text = getString(R.string.read_less)
            } else {
                binding.tvReadMore.text = getString(R.string.read_more)
            }
            binding.tvReadMore.setOnClickListener { v -> getReadMoreOnClick(showSignUp, v) }
        }


        // The guest flag is captured at bind time; guests cannot open the content tab from this
        // block.
        binding.layoutCourseContent.setOnClickListener { v -> getSeeAllOnClick(showSignUp, v) }

        // Guests see a sign-up prompt in place of the content title, and the subtitle is hidden.
        if (showSignUp.isYes()) {
            binding.tvCourseContentTitle.text = getString(R.string.sign_up_to_see_course_contents)
            binding.tvCourseContentSubtitle.visibility = View.GONE
        }

        // The card sends the shared analytics bundle with its click event.
        binding.llContent.setOnClickListener { v -> getContentCardOnClick(showSignUp, bundle, v) }

        val resources: GetOverviewModel.OverviewResourcesModel? = overViewModel?.overViewCourseModel?.resources
        // Visibility changes only when all three counts are present. All zero or all positive
        // shows every row; otherwise only rows with a zero count are hidden. For example, videos
        // 3, files 0, tests 2 hides the files row.
        if (resources?.videos != null && resources.files != null && resources.tests != null) {
            if ((resources.videos == 0 && resources.files == 0 && resources.tests == 0) || resources.videos > 0 && resources.files > 0 && resources.tests > 0) {
                binding.llVideos.visibility = View.VISIBLE
                binding.llFiles.visibility = View.VISIBLE
                binding.llTests.visibility = View.VISIBLE
            } else {
                if (resources.videos == 0) binding.llVideos.visibility = View.GONE
                if (resources.files == 0) binding.llFiles.visibility = View.GONE
                if (resources.tests == 0) binding.llTests.visibility = View.GONE
            }
        }

        // The plural form uses 1 when the resources model is missing.
        binding.tvVideos.text = requireContext().getResources().getQuantityString(
            R.plurals.x_videos_no, resources?.videos ?: 1, resources?.videos)
        binding.tvFiles.text = requireContext().getResources().getQuantityString(
            R.plurals.x_files_no, resources?.files ?: 1, resources?.files)
        binding.tvTests.text = requireContext().getResources().getQuantityString(
            R.plurals.x_test_no, resources?.tests ?: 1, resources?.tests)

        val videoRestrictionModel: GetOverviewModel.VideoRestrictionModel? = overViewModel?.overViewCourseModel?.videoRestrictionModel
        val samplingData: GetOverviewModel.SamplingData? = overViewModel?.overViewCourseModel?.samplingData

        // The restriction row needs a web-video or restricted flag plus some restriction texts;
        // the sampling hint needs sampling enabled, the hint flag and a hint text.
        val hasVideoRestrictions = (videoRestrictionModel?.isWebVideoAllowed.isYes() || videoRestrictionModel?.isVideoRestricted.isYes()) && !videoRestrictionModel?.restrictionTexts.isNullOrEmpty()
        val showSamplingHint = samplingData?.isEnabled.isYes() && samplingData?.showHint.isYes() && !samplingData?.hintText.isNullOrEmpty()

        binding.llRestrictions.visibility = (hasVideoRestrictions || showSamplingHint).toVisibility()
        // The combined flag is captured, so the listener returns at once when neither source had
        // anything to show.
        binding.llRestrictions.setOnClickListener { v -> getRestrictionsClickListener((hasVideoRestrictions || showSamplingHint), samplingData, videoRestrictionModel, v) }

        val videoDisclaimerModel: GetOverviewModel.VideoDisclaimerModel? = overViewModel?.overViewCourseModel?.videoDisclaimerModel
        // The video disclaimer is shown only to resellers.
        val showDisclaimer = videoDisclaimerModel != null && presenter.isReseller()
        binding.llVideoDisclaimer.visibility = showDisclaimer.toVisibility()
        binding.llVideoDisclaimer.setOnClickListener { v -> getDisclaimerClickListener(showDisclaimer, videoDisclaimerModel, v) }

        val createdBy: GetOverviewModel.OverviewCreatedModel? = overViewModel?.overViewCourseModel?.createdBy
        if (createdBy == null) {
            binding.llCreatedBy.visibility = View.GONE
            binding.viewCreatedByDivider.visibility = View.GONE
        } else {

            binding.llCreatedBy.visibility = View.VISIBLE
            binding.viewCreatedByDivider.visibility = View.VISIBLE

            binding.tvCreatorName.text = createdBy.name
            binding.tvCreatorInstitute.text = createdBy.institute
            binding.tvCreatorPhone.text = createdBy.phoneNumber
            // The creator's number is read again from the stored model when tapped.
            binding.tvCreatorPhone.setOnClickListener { v -> onCallCreatorClick(overViewModel!!, v) }

            val sharedPermissions: List<ResellPermissionModel>? = createdBy.sharedPermissions
            // The permissions link needs at least one shared permission; its text depends on
            // whether canEditPermissions equals 1.
            if (sharedPermissions != null && sharedPermissions.size >= 1) {
                binding.tvPermissions.visibility = View.VISIBLE

                overViewModel?.overViewCourseModel?.metadata?.let {
                    if (it.canEditPermissions == 1) {
                        binding.tvPermissions.text = getString(R.string.edit_permissions)
                    } else {
                        binding.tvPermissions.text = getString(R.string.view_permissions)
                    }
                }

                binding.tvPermissions.setOnClickListener { onPermissionsClick(overViewModel!!) }
            } else {
                binding.tvPermissions.visibility = View.GONE
            }
        }

        val priceDetails: GetOverviewModel.OverviewPriceDetails? = overViewModel?.overViewCourseModel?.priceDetails
        if (priceDetails != null) {
            val isPreview = priceDetails.isPreview
            val resalePricing = priceDetails.resalePricing
            // Resale pricing applies when preview is not NO and both resalePricing and
            // isPriceDetails are present; otherwise the regular price block is used.
            if (isPreview != AppConstants.CategorySelectionState.NO.value && resalePricing != null && priceDetails.isPriceDetails != null) {
                // Pricing of a course offered for resale
                binding.llResalePrice.visibility = View.VISIBLE
                binding.llPriceDetails.visibility = View.GONE
                // Editable prices show the minimum selling price; fixed prices show the price the
                // students pay.
                if (overViewModel?.overViewCourseModel?.metadata?.isPriceEditable == 1) {
                    binding.tvResalePriceLabel.text = getString(R.string.min_course_price_you_can_sell)
                } else {
                    binding.tvResalePriceLabel.text = getString(R.string.course_price_for_your_students)
                }
                binding.tvResellerMinPrice.text =
                    ShareUtils.getInstance().formatAmount(resalePricing.resellerMinimumPrice.toString())
                // The share is shown as a percentage, so 30 becomes "30%".
                binding.tvResellerShare.text = String.format("%s%%", resalePricing.resellerShare)

                val description = resalePricing.description
                if (!TextUtils.isEmpty(description)) {
                    binding.llResaleDescription.visibility = View.VISIBLE
                    binding.tvResaleDescription.text = description
                } else {
                    binding.llResaleDescription.visibility = View.GONE
                }

                // The terms text comes from a string resource whose Annotation spans with key
                // "click" become links to the terms URL. A resource without spans fails the
                // SpannedString cast, and that exception is logged.
                if (!TextUtils.isEmpty(priceDetails.tncUrl)) {
                    try {
                        val text: CharSequence = getText(R.string.t_c_generic_text)
                        val spanned = text as SpannedString
                        val spannableString = SpannableStringBuilder(spanned)
                        val annotations: Array<Annotation> =
                            spanned.getSpans(0, spanned.length, Annotation::class.java)
                        if (!annotations.isNullOrEmpty()) {
                            for (annotation in annotations) {
                                if (annotation.key == "click") {
                                    spannableString.setSpan(object : ClickableSpan() {
                                        override fun onClick(view: View) {
                                            ErrorLogger.openUrl(
                                                requireContext(),
                                                overViewModel?.overViewCourseModel?.priceDetails?.tncUrl
                                            )
                                        }

                                        override fun updateDrawState(textPaint: TextPaint) {
                                            super.updateDrawState(textPaint)
                                            textPaint.setUnderlineText(true)
                                            textPaint.color =
                                                ContextCompat.getColor(requireContext(), R.color.link)
                                        }
                                    }, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), 33)
                                }
                            }
                        }
                        // The resale terms checkbox starts checked.
                        binding.cbResaleTnc.isChecked = true
                        binding.cbResaleTnc.text = spannableString
                        binding.cbResaleTnc.movementMethod = LinkMovementMethod.getInstance()
                        // A highlight colour of 0 is fully transparent in ARGB, so tapping the
                        // link draws no highlight.
                        binding.cbResaleTnc.highlightColor = 0
                    } catch (e: Exception) {
                        ErrorLogger.logError(e)
                    }
                }

                // The resale price breakdown needs the YES flag and both price and discount; the
                // discount row is hidden for a zero discount.
                if (priceDetails.isPriceDetails == AppConstants.CategorySelectionState.YES.value) {
                    binding.llResalePriceDetails.visibility = View.VISIBLE
                    val coursePrice = priceDetails.coursePrice
                    val discount = priceDetails.discount
                    if (coursePrice != null && discount != null) {
                        binding.tvResaleCoursePrice.text = ShareUtils.getInstance().formatAmount(coursePrice.toString())
                        if (discount > 0.0f) {
                            binding.tvResaleDiscount.text = ShareUtils.getInstance().formatAmount(discount.toString())
                        } else {
                            binding.llResaleDiscount.visibility = View.GONE
                        }
                    } else {
                        binding.llResalePriceDetails.visibility = View.GONE
                    }
                } else {
                    binding.llResalePriceDetails.visibility = View.GONE
                }
            } else {
                // Regular pricing. Handling charges are decided only when preview is NO; other
                // previews keep their current row state.
                val isPreviewOff = isPreview == AppConstants.CategorySelectionState.NO.value
                binding.llPriceDetails.visibility = View.VISIBLE
                binding.llResalePrice.visibility = View.GONE
                binding.tvCoursePrice.text = ShareUtils.getInstance().formatAmount(priceDetails.coursePrice.toString())

                val discount = priceDetails.discount
                if (discount != null && discount > 0.0f) {
                    // The discount is shown with a leading minus, such as "-200", and a null or
                    // zero discount hides its row.
                    binding.tvDiscount.text = String.format("-%s", ShareUtils.getInstance().formatAmount(discount.toString()))
                } else {
                    binding.llDiscount.visibility = View.GONE
                }

                if (isPreviewOff) {
                    if ((priceDetails.handlingCharges ?: 0.0f) > 0.0f) {
                        binding.llHandlingCharges.visibility = View.VISIBLE
                    } else {
                        binding.llHandlingCharges.visibility = View.GONE
                    }
                }

                binding.tvHandlingCharges.text = ShareUtils.getInstance().formatAmount(priceDetails.handlingCharges.toString())

                if (presenter.isReseller()) {
                    // Resellers see the payable amount and other users see the total, both in
                    // hundredths shown with two decimals; for example 12345 becomes "123.45". A
                    // total of -1 hides the row.
                    binding.tvTotalAmount.text = String.format("%s", ShareUtils.getInstance().formatAmount((priceDetails.totalPayableAmount / 100f).toString(), 2))
                } else {
                    val totalAmount = priceDetails.totalAmount
                    if (totalAmount == -1L) {
                        binding.llTotalAmount.visibility = View.GONE
                    } else {
                        binding.tvTotalAmount.text = String.format("%s", ShareUtils.getInstance().formatAmount((totalAmount / 100f).toString(), 2))
                    }
                }

                val tncUrl = overViewModel?.overViewCourseModel?.details?.tncUrl
                if (TextUtils.isEmpty(tncUrl)) {
                    binding.tvTnc.visibility = View.GONE
                } else {
                    binding.tvTnc.visibility = View.VISIBLE
                    // The regular terms link uses the course details' terms URL, not the one in
                    // price details.
                    linkTncText(
                        R.string.video_store_t_c,
                        binding.tvTnc,
                        tncUrl
                    )
                }

                // A price breakup takes priority over resale pricing. Either sheet is built now
                // but shown only when the info link is tapped, and every tap handler shows the
                // shared bottomSheetDialog.
                val priceBreakup = priceDetails.priceBreakup
                if (priceBreakup != null) {
                    binding.tvPriceInfo.visibility = View.VISIBLE
                    binding.tvPriceInfo.text = getString(R.string.pricing_breakup)
                    showPricingBreakup(priceBreakup)
                    if (isPreviewOff) {
                        binding.tvPriceInfo.setOnClickListener { onInfoClick(overViewModel!!) }
                    } else {
                        binding.tvPriceInfo.setOnClickListener { onTipClick() }
                    }
                } else {
                    if (resalePricing != null) {
                        binding.tvPriceInfo.visibility = View.VISIBLE
                        binding.tvPriceInfo.text = getString(R.string.resale_pricing)
                        showResalePricing(resalePricing)
                        if (isPreviewOff) {
                            binding.tvPriceInfo.setOnClickListener { onHelpClick() }
                        } else {
                            binding.tvPriceInfo.setOnClickListener { onNoticeClick() }
                        }
                    } else {
                        binding.tvPriceInfo.visibility = View.GONE
                    }
                }

            }

        } else {

            binding.llPriceDetails.visibility = View.GONE
            binding.llResalePrice.visibility = View.GONE
        }

        // Reset before the scan, so a model with no promoted validity leaves it at -1.
        couponState = -1
        val multipleValidity: ArrayList<MultipleValidityModel>? =
            overViewModel?.overViewCourseModel?.multipleValidity
        if (multipleValidity != null) {
            binding.llSingleValidity.visibility = View.GONE
            multipleValidityListAdapter.setItems(multipleValidity)

            // Each promoted validity overwrites the previous one, so the last one wins. For
            // example, with ids 11, 12 and 13 where 12 and 13 are promoted, couponState becomes 13
            // and row 2 is selected.
            for ((position, model) in multipleValidity.withIndex()) {
                if (model.isPromoted.isYes()) {
                    couponState = model.id
                    multipleValidityListAdapter.setSelectedPosition(position)
                }
            }
        }

        val paymentSummary: GetOverviewModel.OverviewPaymentSummaryModel? = overViewModel?.overViewCourseModel?.paymentSummary
        // No payment summary means the course is still for sale: a fresh price list is attached,
        // guests get their pricing, and coupon loading starts.
        if (paymentSummary == null) {
            binding.llPaymentSummary.visibility = View.GONE

            binding.rvCoupons.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            couponsAdapter = OfflineHelper(ArrayList<CouponPriceDetail>())
            binding.rvCoupons.adapter = couponsAdapter

            if (showSignUp.isYes()) {
                showGuestPricing()
            }
            setupCoupons()
        } else {
            binding.llPaymentSummary.visibility = View.VISIBLE

            // Paid courses show the amount and, when present, the receipt date converted to local
            // time.
            binding.tvPaidAmount.text = ShareUtils.getInstance().formatAmount(paymentSummary.amount)

            if (!TextUtils.isEmpty(paymentSummary.receiptDate)) {
                binding.tvReceiptDate.text = DateUtils2.convertGmtToLocalFormat(paymentSummary.receiptDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils2.dateFormat)
            }

            binding.llReceipt.setOnClickListener { onReceiptClick(overViewModel!!) }
        }

        // An installment purchase with a summary replaces the coupon and price sections with the
        // paid-installment summary.
        if (overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isYes()) {
            val summary: GetOverviewModel.PaidInstallmentSummary? =
                overViewModel?.overViewCourseModel?.installments?.paidInstallmentSummary
            if (summary != null) {
                binding.llApplyCoupon.visibility = View.GONE
                binding.llPriceDetails.visibility = View.GONE
                binding.llResalePrice.visibility = View.GONE
                binding.llPaymentSummary.visibility = View.VISIBLE

                binding.layoutPaidInstallments.llPaidInstallments.visibility = View.VISIBLE
                summary.info?.let {
                    // Up to three info rows are filled by index; missing entries hide their rows.
                    // For example, two entries show the first two rows and hide the third.
                    if (it.size >= 1) {
                        binding.layoutPaidInstallments.llFirstInfo.visibility = View.VISIBLE
                        binding.layoutPaidInstallments.tvFirstKey.text = it[0].key
                        binding.layoutPaidInstallments.tvFirstValue.text = it[0].value?.text
                        // Values without a colour fall back to the given hex colour.
                        DimensionUtils.setTextColor(binding.layoutPaidInstallments.tvFirstValue, it[0].value?.color, "#009AE0")
                    } else {
                        binding.layoutPaidInstallments.llFirstInfo.visibility = View.GONE
                    }

                    if (it.size >= 2) {
                        binding.layoutPaidInstallments.llSecondInfo.visibility = View.VISIBLE
                        binding.layoutPaidInstallments.tvSecondKey.text = it[1].key
                        binding.layoutPaidInstallments.tvSecondValue.text = it[1].value?.text
                        DimensionUtils.setTextColor(binding.layoutPaidInstallments.tvSecondValue, it[1].value?.color, "#009AE0")
                    } else {
                        binding.layoutPaidInstallments.llSecondInfo.visibility = View.GONE
                    }

                    if (it.size >= 3) {
                        binding.layoutPaidInstallments.llThirdInfo.visibility = View.VISIBLE
                        binding.layoutPaidInstallments.tvThirdKey.text = it[2].key
                        binding.layoutPaidInstallments.tvThirdValue.text = it[2].value?.text
                        DimensionUtils.setTextColor(binding.layoutPaidInstallments.tvThirdValue, it[2].value?.color, "#009AE0")
                    } else {
                        binding.layoutPaidInstallments.llThirdInfo.visibility = View.GONE
                    }
                }

                // The action button appears only when the summary button has text; it opens that
                // button's deeplink.
                val buttonText: String? = summary.buttonModel?.text
                if (buttonText.hasValue()) {
                    binding.layoutPaidInstallments.llAction.visibility = View.VISIBLE
                    binding.layoutPaidInstallments.tvAction.text = buttonText
                    binding.layoutPaidInstallments.llAction.setOnClickListener { onInstallmentClick(overViewModel!!) }
                } else {
                    binding.layoutPaidInstallments.llAction.visibility = View.GONE
                }
            }
        }

        val alert: String? = overViewModel?.overViewCourseModel?.alert
        // An empty alert hides the alert row.
        if (TextUtils.isEmpty(alert)) {
            binding.llAlert.visibility = View.GONE
        } else {
            binding.llAlert.visibility = View.VISIBLE
            binding.tvAlert.text = alert
        }

         val user: UserBaseModel? = overViewModel?.overViewCourseModel?.chatUser
        // Chat appears only when the model names a chat user; the guest flag decides later whether
        // chat opens or login does.
        if (user == null) {
            binding.llChat.visibility = View.GONE
        } else {
            binding.llChat.visibility = View.VISIBLE
            binding.llChat.setOnClickListener { v ->
                onChatClick(
                    showSignUp,
                    user
                )
            }
        }

        overViewModel?.overViewCourseModel?.freeContent?.let {
            if (it.size > 0) {
                // Only the first three free items are listed. For example, five items show three
                // and mark more content as available.
                val freeContent: ArrayList<ContentBaseModel> = ArrayList<ContentBaseModel>(it.take(3))
                val purchased = overViewModel?.overViewCourseModel?.metadata?.isPurchased == AppConstants.CategorySelectionState.YES.value
                val creator = presenter.isCreator()
                val courseId = overViewModel?.overViewCourseModel?.metadata?.id ?: 0
                this.adapter = CourseFreeContentAdapter(freeContent, this, purchased, creator, courseId)
                // The offline manager is set as the adapter's download callback so its rows can
                // start downloads.
                adapter?.setDownloadCallback(offlineManager)
                binding.rvFreeContent.layoutManager = LinearLayoutManager(requireContext())
                binding.rvFreeContent.adapter = adapter

                binding.tvViewAllFreeContent.visibility = View.VISIBLE

                val hasMoreFreeContent = it.size > 3
                // The link toggles the inline list, and the inner view-all link is offered only
                // when more than three items exist.
                binding.tvViewAllFreeContent.setOnClickListener { toggleFreeContent(hasMoreFreeContent, bundle) }
            }
        }

        // Creators see, in this order: set selling price while the reseller price is not set,
        // publish while the course is unpublished, add to my courses for previews, and otherwise
        // the creator action bar.
        if (presenter.isCreator()) {
            binding.tvPayLabel.text = getString(R.string.student_pay)
            if (overViewModel?.overViewCourseModel?.metadata?.isResellerUpdated == 0) {
                binding.llBuy.visibility = View.VISIBLE
                binding.llCreatorActions.visibility = View.GONE
                binding.btnBuy.text = getString(R.string.set_selling_price)
                binding.btnBuy.setOnClickListener { v -> onSetSellingPriceClick(v) }
            } else if (overViewModel?.overViewCourseModel?.metadata?.isPublished == 0) {
                binding.llBuy.visibility = View.VISIBLE
                binding.llCreatorActions.visibility = View.GONE
                binding.btnBuy.text = getString(R.string.publish_course)
                binding.btnBuy.setOnClickListener { onPublishClick(overViewModel) }
            } else if (overViewModel?.overViewCourseModel?.priceDetails?.isPreview == AppConstants.CategorySelectionState.YES.value) {
                binding.llBuy.visibility = View.VISIBLE
                binding.llCreatorActions.visibility = View.GONE
                binding.btnBuy.text = getString(R.string.add_to_my_course)
                binding.btnBuy.setOnClickListener { onAgreeTermsClick() }
            } else {
                binding.llBuy.visibility = View.GONE
                binding.llCreatorActions.visibility = View.VISIBLE
            }

            binding.llStudentActions.visibility = View.GONE
            // Recommend and manage are wired for creators on every bind, whatever the buy bar
            // shows.
            binding.llRecommend.setOnClickListener { onRecommendClick(overViewModel) }
            binding.llManage.setOnClickListener { onManageClick() }
        } else {
            binding.tvPayLabel.text = getString(R.string.you_pay)
            binding.llCreatorActions.visibility = View.GONE
            binding.llStudentActions.visibility = View.VISIBLE


            overViewModel?.overViewCourseModel?.metadata?.let {
                // A like state of -1 hides nothing but leaves the like button unwired.
                if (it.isLiked != -1) {
                    if (it.isLiked == 1) {
                        binding.tvLike.text = getString(R.string.unlike_course)
                        binding.tvLike.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondaryText
                            )
                        )
                        binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
                    } else {
                        binding.tvLike.text = getString(R.string.like_course)
                        binding.tvLike.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.green_wp
                            )
                        )
                        binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
                    }

                    // The guest flag and the metadata object are captured, and onLikeClicked
                    // toggles based on that object's state.
                    binding.llLike.setOnClickListener { v -> onLikeClicked(showSignUp, this, it, overViewModel!!, v) }
                }
            }

            // Students buy outright when the course is a preview or was not bought in
            // installments; installment buyers get the installment payment button instead.
            if (overViewModel?.overViewCourseModel?.priceDetails?.isPreview.isYes() ||
                overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isNo()
            ) {
                val paymentAmount: Long = overViewModel?.overViewCourseModel?.priceDetails?.totalPayableAmount ?: 0L

                // A zero or missing payable amount leaves the buy bar as it was.
                if (paymentAmount > 0) {
                    binding.llBuy.visibility = View.VISIBLE
                    listener?.setPurchaseAmount(paymentAmount)
                    listener?.setRecommendedAvailable(
                        (overViewModel?.overViewCourseModel?.metadata?.isRecommendedCourseAvailable == AppConstants.CategorySelectionState.YES.value))

                    // An end-session card opens the trial purchase sheet as soon as the overview
                    // binds; the guest flag is passed as its position argument.
                    overViewModel?.overViewCourseModel?.endSessionCard?.let {
                        showTrialPurchaseSheet(it, showSignUp)
                    }

                    binding.btnBuy.setOnClickListener { v -> onBuyNowClicked(overViewModel!!, this, showSignUp, v) }
                }
            }
            else if (overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isYes()) {
                val modal: GetOverviewModel.InstallmentPaymentData? =
                    overViewModel?.overViewCourseModel?.installments?.installmentPaymentData
                if (modal != null) {
                    binding.llBuy.visibility = View.VISIBLE
                    binding.btnBuy.text = modal.purchaseText

                    // The host is told the next installment amount only when one is given.
                    modal.purchaseAmount?.let { listener?.setPurchaseAmount(it) }

                    binding.btnBuy.setOnClickListener { v -> onProceedToPaymentClicked(this, showSignUp, v) }
                } else {
                    binding.llBuy.visibility = View.GONE
                }
            } else {
                binding.llBuy.visibility = View.GONE
            }
        }

        // The host needs the purchase state to build checkout.
        overViewModel?.overViewCourseModel?.installments?.stateOfPurchase?.let {
            listener?.setStateOfPurchase(it)
        }

        val courseBundles = overViewModel?.overViewCourseModel?.metadata?.bundleData?.bundles
        // The bundle section follows whether the bundle list has items.
        binding.layoutBundles.llBundles.visibility = courseBundles?.isNotEmpty().toVisibility()
        courseBundles?.let { bundles ->
            val bundleAdapter = BundleAdapter(bundles)
            binding.layoutBundles.rvBundles.layoutManager =
                LinearLayoutManager(binding.layoutBundles.rvBundles.context, RecyclerView.HORIZONTAL, false)
            binding.layoutBundles.rvBundles.adapter = bundleAdapter
        }

    }

    /**
     * Turns every Annotation span with key "click" in the string resource into an underlined link
     * that opens url, then lets the TextView handle link taps. A resource without styled spans
     * fails the SpannedString cast, and that failure is logged.
     */
    private fun linkTncText(stringResId: Int, textView: TextView, url: String?) {
        try {
            val text: CharSequence = getText(stringResId)
            val spanned = text as SpannedString
            val spannableString = SpannableStringBuilder(spanned)
            val annotations: Array<Annotation> =
                spanned.getSpans(0, spanned.length, Annotation::class.java)
            if (!annotations.isNullOrEmpty()) {
                for (annotation in annotations) {
                    if (annotation.key == "click") {
                        spannableString.setSpan(object : ClickableSpan() {
                            override fun onClick(view: View) {
                                val requireContext: Context = requireContext()
                                ErrorLogger.openUrl(requireContext, url)
                            }

                            override fun updateDrawState(textPaint: TextPaint) {
                                super.updateDrawState(textPaint)
                                textPaint.setUnderlineText(true)
                                textPaint.color =
                                    ContextCompat.getColor(requireContext(), R.color.link)
                            }
                        }, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), 33)
                    }
                }
            }
            textView.text = spannableString
            textView.movementMethod = LinkMovementMethod.getInstance()
            // A highlight colour of 0 is fully transparent, so tapping leaves no highlight.
            textView.highlightColor = 0
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement CourseAmountProvider, otherwise attaching throws; the message
        // names the interface the host is expected to provide.
        if (context is CourseAmountProvider)
            listener = context
        else
            throw RuntimeException("$context must implement OnlineOverviewFragmentListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding exists before initDependencies runs, since bindViews in that method receives
        // the root.
        binding = CourseOverviewBinding.inflate(inflater, container, false)
        val layout = binding.root
        initDependencies(layout)
        return layout
    }

    override fun onDestroyView() {
        // Any pending go-live label update would write to views that no longer exist, so all
        // queued callbacks are removed first.
        liveCardHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter is detached and the stream subscriptions disposed only here, at the end of
        // the fragment instance's life.
        presenter.onDetach()
        disposables?.dispose()
        super.onDestroy()

    }

    override fun onPause() {
        // Marks that the screen left the foreground so onResume reloads it.
        courseFlag = true
        binding.bannerView.stopFlipping()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The reload happens only after a pause, not on the first resume.
        if (courseFlag) {
            reloadOverview()
            courseFlag = false
        }
        binding.bannerView.startFlipping()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Guest flag used only by the checkout branch; -1 when the model lacks it.
        var showSignUp = -1

        // Results are matched in order: faculty edits (112) and live-class edits (104) refresh;
        // the address screens (122) store the new id and refresh; the buy-flow address screen
        // (123) resumes checkout.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            refreshCourse()
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            refreshCourse()
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            // A missing extra stores -1, which proceedCheckout's isValid check rejects.
            addressId = data?.getIntExtra("ADDRESS_ID", -1)
            refreshCourse()
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Cleared before onResume runs, so returning from the buy-flow address screen does not
            // reload the overview over the checkout.
            courseFlag = false
            addressId = data?.getIntExtra("ADDRESS_ID", -1)

            showSignUp = overviewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1

            proceedCheckout(showSignUp, isCouponFragmentShown = false, isNavigateToPaymentPage = false)
        } else if ((requestCode == 122 || requestCode == 123) && resultCode == 0) {
            refreshCourse()
        }
    }

    fun reloadOverview() {
        // Marks the data as not loaded before refetching, for the base fragment's loading state.
        setDataLoaded(false)
        refreshCourse()
    }

    override fun notifyParentRefresh() {
        // Delegates the refresh to the host.
        listener?.onRefreshRequested()
    }

    override fun downloadContent(defContext: Context, courseContent: ContentBaseModel) {
        // Kept so a permission grant can resume the same download.
        selectedContent = courseContent
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            adapter?.downloadPdf(defContext, courseContent, this)
        } else {
            val perms = presenter.getPermissionEnums(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Request code 72 is the one handlePermissionResult turns back into this PDF download.
            askPermissions(
                72,
                *perms
            )
        }
    }

    override fun handlePermissionResult(requestCode: Int, isGranted: Boolean) {
        // Each granted request repeats the action that asked for it: 1 clicks the chat button
        // again, 69 the receipt row, 72 resumes the saved PDF download, and 73 opens the saved
        // test. Denials only show a toast.
        if (requestCode == 1) {
            if (!isGranted) {
                showToast(getString(R.string.camera_storage_permission_required_for_chat_funtionality))
            } else {
                binding.btnChat.performClick()
            }
        }

        if (requestCode == 69) {
            if (!isGranted) {
                showToast(getString(R.string.storage_permission_required_for_download))
            } else {
                binding.llReceipt.performClick()
            }
        }

        if (requestCode == 72) {
            if (!isGranted) {
                showToast(getString(R.string.storage_permission_required_pdf_msg))
            } else {
                selectedContent?.let {
                    adapter?.downloadPdf(requireContext(), it, this)
                }
            }
        }
        if (requestCode == 73) {
            if (!isGranted) {
                showToast(getString(R.string.storage_permission_required_test_msg))
            } else {
                // Open the test with the retained values
                if (pendingContent != null && isSwipeEnabled != null) {
                    handleTestClick(pendingContent!!, isSwipeEnabled!!)
                }
            }
        }
    }

    override fun downloadTest(courseContent: ContentBaseModel, isSwipeTestEnabled: Boolean) {
        // Both values are kept before the permission check so a later grant can open the test.
        pendingContent = courseContent
        isSwipeEnabled = isSwipeTestEnabled

        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            handleTestClick(courseContent, isSwipeTestEnabled)
        } else {
            val perms = presenter.getPermissionEnums(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            askPermissions(
                73,
                *perms
            )
        }
    }

    override fun isSearchVisible(): Boolean {
        // Search counts as visible only while the search view is expanded.
        return binding.searchView != null && !binding.searchView.isIconified
    }

    override fun onContentSelected(content: ContentBaseModel) {

    }

    override fun onContentOpened(content: ContentBaseModel) {
    }

    override fun onContentMenuAction(content: ContentBaseModel) {
    }


    override fun onCourseChanged(position: Int, courseItem: CourseListModel.CourseList) {
        // Updates one row of the courses-for-you list in place.
        courseAdapter?.updateCourse(position, courseItem)
    }

    fun showCouponsSheet() {
        // Built once from setupViews, and rebuilt on any later call. openCouponsSheet shows it.
        couponsSheet = BottomSheetDialog(requireContext())
        val inflater = layoutInflater
        val view =
            inflater.inflate(R.layout.reseller_coupons, null)
        rootView = view
        couponsSheet?.setContentView(view)
        // The content view's parent is the sheet container; its background is cleared so the
        // layout's own shape shows.
        val bottomSheet = rootView?.parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        //set recycler view
        val recyclerView: RecyclerView? =
            bottomSheet.findViewById(R.id.recycler_reseller_availableCoupons)
        recyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val couponList = ArrayList<CouponItem>()
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("30% off upto  ₹ 1,000", "PHY30"))
        couponList.add(CouponItem("Flat  ₹ 200 off", "GRAB200"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))

        val couponAdapter = CouponAdapter2(couponList)
        recyclerView?.adapter = couponAdapter
        // The behavior belongs to the sheet container, and openCouponsSheet later changes its
        // state and peek height.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior?.setState(5)
        bottomSheet.findViewById<ImageView>(R.id.button).setOnClickListener {
            onSkipSheetClick()
        }
    }

    fun showResalePricing(model: ResalePricingModel) {
        // Builds the sheet without showing it; a tap on the price info link shows it through the
        // shared dialog slot.
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val view: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_resale_pricing, null)
        val tvPrice: TextView = view.findViewById<TextView>(R.id.tv_price)
        tvPrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.minPrice))
        val tvDiscount: TextView = view.findViewById<TextView>(R.id.tv_discount)
        // The price share is shown as a percentage, such as "40%".
        tvDiscount.text = String.format("%s%%", model.priceShare)
        if (!TextUtils.isEmpty(model.description)) {
            view.findViewById<View>(R.id.ll_discount_price_info).visibility = View.VISIBLE
            val tvInfo: TextView = view.findViewById<TextView>(R.id.tv_discount_price_info)
            tvInfo.text = model.description
        } else {
            view.findViewById<View>(R.id.ll_discount_price_info).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.btn_done).setOnClickListener { onDismissSheetClick() }
        bottomSheetDialog?.setContentView(view)
    }

    fun showPricingBreakup(model: PriceBreakupModel) {
        // Builds the breakup sheet without showing it; the price info link shows it.
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val view: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_pricing_breakup, null)
        val tvSellingPrice: TextView = view.findViewById<TextView>(R.id.tv_selling_price)
        tvSellingPrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.sellingPrice))
        val tvMySharePrice: TextView = view.findViewById<TextView>(R.id.tv_your_share)
        tvMySharePrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.yourShare))
        val tvOrgSharePrice: TextView = view.findViewById<TextView>(R.id.tv_owner_share)
        tvOrgSharePrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.ownerShare))
        // Only the exact string "0" hides the handling charges row. For example, "0.00" still
        // shows it.
        if (model.handlingCharges.equals("0")) {
            view.findViewById<View>(R.id.ll_internet_handling_charges).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.ll_internet_handling_charges).visibility = View.VISIBLE
            val tvHandlingCharges: TextView =
                view.findViewById<TextView>(R.id.tv_internet_handling_charges)
            tvHandlingCharges.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.handlingCharges))
        }
        view.findViewById<View>(R.id.btn_done).setOnClickListener { onCancelSheetClick() }
        bottomSheetDialog?.setContentView(view)
    }

    override fun onCouponFetched(coupon: CouponsModel) {
        val couponInfo = coupon.coupon
        // Only a coupon with both a code and a redeem id is applied.
        if (couponInfo != null && couponInfo.code != null && couponInfo.redeemId != null) {
            presenter.applyCoupon(couponInfo.code!!,couponInfo.redeemId!!)
        }
    }

    override fun onFacultySelected(model: FacultiesInfoModel) {
        // Only the faculty entry whose id converts to -11 opens the faculty screen in add mode,
        // with request code 112 so the overview refreshes afterwards.
        if(model.id?.toInt()==-11){
            val intent = Intent(context, StoreFacultiesActivity::class.java)
            intent.putExtra("param_course_id", courseId)
            intent.putExtra("param_add_faculty", true)
            startActivityForResult(intent, 112)
        }
    }


    fun openTestStats(content: ContentBaseModel) {
        // The stats screen gets the test identity, name and remaining attempts. The emblem is sent
        // only if it is Parcelable, otherwise a null extra is added.
        val intent = Intent(context, StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_BATCH_TEST_ID", content.testId)
            .putExtra("PARAM_CONTENT_ID", content.id)
            .putExtra("PARAM_TEST_NAME", content.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", content.numberOfAttemptsRemaining)
            .putExtra("IS_SUBJECTIVE_TEST", StringUtils.isSubjectiveTest(content.typeOfTest))
            .putExtra("PARAM_EMBLEM", content.emblem as? Parcelable)
        startActivity(intent)
    }


    fun showRecipientList(
        videoRecipients: List<String>,
        previewRecipients: List<String>
    ) {
        val activity = getActivity()
        // Without an activity no sheet is built.
        if (activity == null) return

        bottomSheetDialog = BottomSheetDialog(activity)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_recipients)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()

        // Hide the video restriction header
        view.findViewById<View>(R.id.tv_video_restriction_title).visibility = View.GONE
        view.findViewById<View>(R.id.divider_video_restriction).visibility = View.GONE

        val data = ArrayList<Any>()

        // Each list gets a header followed by one row per name, and the separator is added only
        // when both lists have entries. For example, two video names and one preview name give
        // header, 2 rows, separator, header, 1 row.
        if (videoRecipients.isNotEmpty()) {
            data.add(
                RecipientHeaderItem(
                    getString(R.string.video_permission)
                )
            )
            videoRecipients.forEach { data.add(RecipientItem(it)) }
        }

        if (previewRecipients.isNotEmpty()) {
            if (data.isNotEmpty()) {
                data.add(RecipientSeparatorItem())
            }
            data.add(
                RecipientHeaderItem(
                    getString(R.string.preview_course_feature)
                )
            )
            previewRecipients.forEach { data.add(RecipientItem(it)) }
        }

        recyclerView.adapter = RecipientAdapter(data)

        view.findViewById<TextView>(R.id.tv_done).setOnClickListener { onCloseSheetClick() }

        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }


    override fun updateLikeStatus(likeOrUnlike: Int) {
        // The reload is started first, then the local metadata and the second like button are
        // updated at once, without waiting for the new model.
        reloadOverview()
        overviewModel?.overViewCourseModel?.metadata?.isLiked = likeOrUnlike
        overviewModel?.overViewCourseModel?.metadata?.let { metadata ->
            if (metadata.isLiked == 1) {
                binding.tvLikeCourse.text = getString(R.string.unlike_course)
                binding.tvLikeCourse.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondaryText
                    )
                )
                binding.llLikeCourse.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
            } else {
                binding.tvLikeCourse.text = getString(R.string.like_course)
                binding.tvLikeCourse.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_wp))
                binding.llLikeCourse.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
            }
        }
    }

    override fun duplicateLiveClass(upcomingLiveModel: UpcomingLiveModel) {
        // Opens the live-class editor in duplicate mode with request code 104, so a successful
        // return refreshes the overview.
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                AppConstants.EntityTypeValue.MULTIPLE_COURSE.value.toString(),
                upcomingLiveModel.id.toString(),
                upcomingLiveModel.liveCard?.isAgora,
                null,
                true,
                false
            ).putExtra("PARAM_ENTITY_ID", courseId), 104
        )
    }

    fun formatDateRange(startDateMillis: Long?, endDateMillis: Long?): String {
        // Start and end are each formatted as date plus time and joined by " - ". When only the
        // end exists, the result begins with " - ".
        var dateRange = ""

        if (startDateMillis != null) {
            val startDate = DateUtils2.formatMillis(startDateMillis, DateUtils2.dateFormat)
            val startTime = DateUtils2.formatMillis(startDateMillis, DateUtils2.timeFormat)
            dateRange += String.format(
                getString(R.string.comma_separated_full_date_time),
                startDate,
                startTime
            )
        }

        if (endDateMillis != null) {
            val endDate = DateUtils2.formatMillis(endDateMillis, DateUtils2.dateFormat)
            val endTime = DateUtils2.formatMillis(endDateMillis, DateUtils2.timeFormat)
            dateRange +=
                " - ${
                    String.format(
                        getString(R.string.comma_separated_full_date_time),
                        endDate,
                        endTime
                    )
                }"
        }
        return dateRange
    }


    fun bindGoLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        // A present card shows the go-live layout, which also decides in showOverview whether the
        // plain live card is bound.
        liveCard?.let {
            binding.layoutGoLive.llGoLive.visibility = View.VISIBLE
            val goLiveLayout = binding.layoutGoLive.llGoLive


            val ivLive = goLiveLayout.findViewById<ImageView>(R.id.iv_thumbnail_live)
            val tvText = goLiveLayout.findViewById<TextView>(R.id.tv_text_live)
            val cta1 = goLiveLayout.findViewById<TextView>(R.id.tv_go_live)
            val cta2 = goLiveLayout.findViewById<TextView>(R.id.tv_schedule_live)

            // Set text
            tvText.text = it.text


            if (!TextUtils.isEmpty(it.imageUrl)) {
                ivLive.visibility = View.VISIBLE
                DimensionUtils.loadImage(
                    ivLive, it.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else ivLive.visibility = View.GONE

            // CTA1
            if (it.cta1 != null) {
                // A CTA with empty text keeps its previous visibility but still receives the click
                // handler.
                if (!TextUtils.isEmpty(it.cta1.text)) {
                    cta1.visibility = View.VISIBLE
                    cta1.text = it.cta1.text
                }
                cta1.setOnClickListener { view -> onLiveCardPrimaryClicked(it, view) }
            } else {
                cta1.visibility = View.GONE
            }

// CTA2
            if (it.cta2 != null) {
                if (!TextUtils.isEmpty(it.cta2.text)) {
                    cta2.visibility = View.VISIBLE
                    cta2.text = it.cta2.text
                }
                cta2.setOnClickListener { view -> onLiveCardSecondaryClicked(it, view) }
            } else {
                cta2.visibility = View.GONE
            }

        } ?: run {
            // No card hides the layout, which lets showOverview bind the plain live card instead.
            binding.layoutGoLive.llGoLive.visibility = View.GONE
        }

    }

    override fun setupViews(view: View) {
        // Must come first, because the subscriptions, adapters and coupon calls below use the
        // course id.
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        // The reseller coupons sheet is built before any share-options tap can show it.
        showCouponsSheet()

//        *****Socket Events*****

        val refreshScreenEvent: PublishSubject<Any> = PublishSubject.create()

        disposables = CompositeDisposable()
        // Socket events are delivered on the main thread; anything that is not a BaseSocketEvent
        // reaches onSocketEvent as null and is ignored. Errors are logged and end that
        // subscription.
        disposables?.add(
            (getApplication() as ValmeraApplication).getSocketEvents()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ socketEvent -> onSocketEvent(this, socketEvent as? BaseSocketEvent) }, { e -> ignoreError(e) })
        )

        // Course refresh events arrive on the main thread through onRefreshEvent.
        disposables?.add(
            (getApplication() as ValmeraApplication).getEventBus()
                .toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event -> onRefreshEvent(this, event) }, { e -> ignoreErrorAlt(e) })
        )


        setupCourseList()

        binding.rvFaculties.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.tvViewAllFaculties.setOnClickListener { onFacultiesClicked(it) }
        contentAdapter = ShareController(this)
        binding.rvFaculties?.adapter = contentAdapter
        // Starts with no validities and no price details; showOverview and the coupon callbacks
        // fill it later.
        multipleValidityListAdapter = MultipleValidityAdapter(
            requireContext(),
            ArrayList<MultipleValidityModel>(),
            hashMapOf<Int, ArrayList<CouponPriceDetail>>(),
            this
        )
        binding.rvMultipleValidity.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvMultipleValidity.adapter = this.multipleValidityListAdapter

        // Links the upcoming-live tabs to the pager before the pager's adapter is set.
        binding.layoutUpcomingLive.tabLayout?.setupWithViewPager(binding.layoutUpcomingLive.viewPager, true)
        // The pager adapter needs the current user id and a feature flag from the data manager.
        couponDialog = CourseTabsAdapter(
            requireContext(),
            this,
            presenter.getDataManager().getUserId(),
            StringUtils.isEnabled(presenter.getDataManager().getFeatureFlag())
        )
        binding.layoutUpcomingLive.viewPager?.adapter = couponDialog

        binding.layoutUpcomingLive.tvViewAll.setOnClickListener { onViewAllRenleRelClicked(it) }

        binding.swipeRefreshLayout.setOnRefreshListener {onRefreshRequested()}
        // The companion handlers need the fragment instance, so it is passed explicitly.
        binding.layoutAddress.tvEdit.setOnClickListener { onEditAddressClicked(this@CourseOverviewFragment, it) }
        binding.tvAddressAction.setOnClickListener { onAddAddressClicked(this@CourseOverviewFragment, it) }

    }
    fun buildValidityText(validity: String?, periodEnd: Long?, showValueMsg: String?): String {
        // Validity text, formatted end date and time, and the message are joined without
        // separators. For example, "Valid till ", a date and " Renew soon" give "Valid till
        // <date>, <time> Renew soon"; null parts are skipped.
        var text = ""
        validity?.let {
            text += validity
        }
        periodEnd?.let { millis ->
            val date = DateUtils2.formatMillis(millis, DateUtils2.dateFormat)
            val time = DateUtils2.formatMillis(millis, DateUtils2.timeFormat)
            text += String.format(
                getString(R.string.comma_separated_full_date_time),
                date,
                time
            )
        }
        showValueMsg?.let { msg ->
            text += msg
        }
        return text
    }


    override fun onGetMaxCouponSuccess(maxCouponModel: CourseMaxDiscountCouponModel?) {

        // Saves a JSON summary of the best coupon for the first-time coupon flow; without an
        // optimum coupon nothing is stored.
        maxCouponModel?.data?.optimumCouponModel?.let { optimum ->
            try {
                overviewModel?.overViewCourseModel?.let { courseModel ->
                    val discountCouponModel = CourseMaxCouponModel(
                        dataManager.loggedInUserId(),
                        presenter.getCurrentOrg()?.orgName,
                        courseId,
                        ((courseModel.priceDetails?.totalPayableAmount ?: 0f).toFloat() / 100f).roundToInt().toString(),
                        (courseModel.metadata?.price?.roundToInt()).toString(),
                        courseModel.details?.name,
                        optimum.hasCoupon,
                        if (StringUtils.isTrue(optimum.hasCoupon)) 0 else optimum.maxDiscount.toInt(),
                        if (StringUtils.isTrue(optimum.hasCoupon)) "" else optimum.coupon?.code
                    )
                    val discountJson = Gson().toJson(discountCouponModel)
                    dataManager.setCouponJsonForFirstTimeCoupon(discountJson)
                }
            } catch (e: Exception) {
                // Any failure while building or saving the summary is printed and skipped.
                e.printStackTrace()
            }
        }
    }


    private fun showStudentCouponSheet() {
        // Rebuilt by each setupCoupons call for students; the lateinit views are rebound to the
        // new sheet.
        studentCouponSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.coupon_bottom_overview_student, null)
        studentCouponSheet?.let { it.setContentView(view) }
        ll_edit_coupon_code = view.findViewById(R.id.ll_edit_coupon_code)
        tvStudentBSHeading = view.findViewById(R.id.tvStudentBSHeading)
        couponCodeEditText = view.findViewById(R.id.couponCodeStudent)
        couponActionStudent = view.findViewById(R.id.couponActionStudent)
        val ivClose = view.findViewById<ImageView>(R.id.ivBottomSheetClose)
        ivClose.setOnClickListener {
            // The close icon dismisses the student coupon sheet.
            studentCouponSheet?.dismiss()
        }

        val rvList = view.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        rvList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // A new adapter replaces the previous one along with the sheet, so later coupon pages go
        // into the current list.
        couponCodeAdapter = CourseOptionsAdapter(ArrayList(), this)
        rvList?.adapter = couponCodeAdapter

    }


    override fun onContentSelected(contentBaseModel: ContentBaseModel, isPreview: Boolean) {
        // isPreview goes through as handleOfflineDownload's deleting flag, which chooses between
        // the cancel dialog and starting the download.
        handleOfflineDownload(contentBaseModel, isPreview)
    }


    override fun showLiveClassOptions(model: UpcomingLiveModel, pos: Int) {
        actionSheet = BottomSheetDialog(requireContext())
        val upcomingAllOptions =
            layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val editOptionTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_1)
        // Each option is shown only when its matching upcomingDotMenu flag is true. A missing menu
        // or flag falls back to whatever StringUtils.toBoolean returns for null.
        editOptionTv.visibility =
            StringUtils.toVisibility(StringUtils.toBoolean(model.upcomingDotMenu?.canEdit))
        val duplicateTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_2)
        duplicateTv.visibility =
            StringUtils.toVisibility(StringUtils.toBoolean(model.upcomingDotMenu?.canDuplicate))
        val deleteTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_3)
        deleteTv.visibility =
            StringUtils.toVisibility(StringUtils.toBoolean(model.upcomingDotMenu?.canDelete))
        val shareTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_4)
        shareTv.visibility =
            StringUtils.toVisibility(StringUtils.toBoolean(model.upcomingDotMenu?.canShare))
        val cancelBtn: TextView = upcomingAllOptions.findViewById(R.id.tv_cancel)

        editOptionTv.text = getString(R.string.edit)
        editOptionTv.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_edit_course,
            0,
            0,
            0
        )

        duplicateTv.text = getString(R.string.duplicate_text)
        duplicateTv.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_duplicate,
            0,
            0,
            0
        )

        deleteTv.text = getString(R.string.delete)
        deleteTv.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_chat_delete_new,
            0,
            0,
            0
        )


        shareTv.text = getString(R.string.share)
        shareTv.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_share_gray,
            0,
            0,
            0
        )

        presenter.liveAgoraCheck(model.liveCard?.isAgora ?: -1)

        // The handlers only forward to the presenter, which decides what to open.
        editOptionTv.setOnClickListener {
            presenter.editItem(pos, model)
        }

        duplicateTv.setOnClickListener {
            presenter.duplicateCard(model)
        }

        shareTv.setOnClickListener {
            presenter.shareMeeting(model)
        }

        deleteTv.setOnClickListener {
            presenter.deleteItem(model)
        }

        cancelBtn.setOnClickListener {
            actionSheet?.dismiss()
        }
        // A local course id shadows the field, with the same value.
        val courseName = overviewModel?.overViewCourseModel?.details?.name
        val courseId = courseId
        trackCourseAction(
            "live_class_more_options_click",
            courseId,
            courseName
        )
        // The content is set after all wiring, just before the sheet is shown.
        actionSheet?.setContentView(upcomingAllOptions)
        actionSheet?.show()
    }


    /**
     * Injection has to run first, because onAttach and the view binding both use the injected
     * presenter. This needs an attached activity whose application is a ValmeraApplication.
     */
    fun initDependencies(view: View) {
        // Injection, presenter attach and view binding happen here, in onCreateView, after the
        // binding exists.
        activityComponent.inject(this)
        presenter.onAttach(this)
        bindViews(view as ViewGroup?)
        // The application object is cast to the app's own class to reach the offline manager.
        offlineManager = (activity?.application as ValmeraApplication).getOfflineManager()
    }


    override fun showUpcomingRenleRel(
        hasMore: Boolean,
        upcomingRenleRel: ArrayList<UpcomingLiveModel>
    ){
        // Results can arrive before the sheet has been built, and then they are dropped.
        if (this::upcomingProgressBar.isInitialized && this::upcomingBottomSheetLiveAdapter.isInitialized) {
            upcomingProgressBar.visibility = View.GONE
            upcomingBottomSheetLiveAdapter.updateData(hasMore, upcomingRenleRel)
            // An empty list shows the no-class row instead of the list.
            upcomingNoLiveClassFound.visibility = StringUtils.toVisibility(upcomingRenleRel.isEmpty())
            upcomingSheetRecyclerView.visibility = StringUtils.toVisibility(upcomingRenleRel.isNotEmpty())
        }
    }

    override fun onCouponApplied(couponsModel: CouponsModel) {
        try {
            // The analytics event is built inside try so that a tracking failure does not block
            // the apply call below.
            val params = HashMap<String, Any>()
            params["course_id"] = courseId
            couponsModel.coupon?.code?.let { params["coupon_code"] = it }
            params["coupon_name"] = couponsModel.coupon?.name ?: ""
            AnalyticsTracker.trackEvent("course_coupon_applied", params, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        // The code is applied with the stored redeem id; without a code nothing is applied.
        couponsModel.coupon?.code?.let { presenter.applyCoupon(it, courseId, courseName) }
    }

    private fun showCouponSheet() {
        // The tutor coupon sheet is rebuilt on each setupCoupons call; its button only closes it.
        couponSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.coupon_bottom_overview, null)
        couponSheet?.setContentView(view)
        val rvList = view.findViewById<RecyclerView>(R.id.recycler_availableCoupons)
        rvList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val list = ArrayList<CouponItem2>()
        list.add(
            CouponItem2(
                "Rs 800 Off",
                "New Year Discount",
                "Valid till Jan 21, 2020",
                "NEW800",
                "REMOVE"
            )
        )
        list.add(
            CouponItem2(
                "Rs 800 Off",
                "New Year Discount",
                "Valid till Jan 21, 2020",
                "NEW800",
                "REMOVE"
            )
        )
        list.add(
            CouponItem2(
                "Rs 800 Off",
                "New Year Discount",
                "Valid till Jan 21, 2020",
                "NEW800",
                "REMOVE"
            )
        )
        list.add(
            CouponItem2(
                "Rs 800 Off",
                "New Year Discount",
                "Valid till Jan 21, 2020",
                "NEW800",
                "REMOVE"
            )
        )
        val adapter = CouponAdapter(list)
        rvList?.adapter = adapter
        val applyIcon = view.findViewById<Button>(R.id.button)
        applyIcon.setOnClickListener {
            couponSheet?.dismiss()
        }
    }

    private fun setupCourseList() {
        // Nested scrolling is turned off so the list scrolls with the overview instead of on its
        // own.
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        courseAdapter = CourseListAdapter(ArrayList(), object : CourseListAdapter.CourseListListener {
            // Opens the tapped course's detail screen with its id and name.
            override fun onCourseClicked(course: CourseBaseModel) {
                startActivity(
                    Intent(context, OnlineBatchDetailActivity::class.java)
                        .putExtra(PARAM_COURSE_NAME, course.name)
                        .putExtra(PARAM_COURSE_ID, course.id)
                )
            }

            override fun onCarouselClicked(position: Int, url: String?) {
                // Carousel taps without a URL are ignored.
                url?.let { presenter.onCarouselClick(position, it) }
            }
        })

        binding.mRvCoursesForYou.apply {
            this.layoutManager = layoutManager
            adapter = courseAdapter
            isNestedScrollingEnabled = false
        }
    }

    override fun openContent(contentBaseModel: ContentBaseModel) {
        if (contentBaseModel.videoMaxCount != null) {
            contentBaseModel.videoMaxCount?.toInt()
        }
        if (contentBaseModel.videoMaxDuration != null) {
            contentBaseModel.videoMaxDuration?.toLong()
        }
        // Marks the content as coming from a course before it is opened.
        contentBaseModel.sourceType =
            AppConstants.EntityTypeValue.COURSE.value.toSourceType()
        // YouTube videos open in the embedded player with the id extracted from the URL;
        // everything else opens in the hosted player.
        if (contentBaseModel.videoType.equals(VideoUtils.VideoType.YOUTUBE.type)) {
            val intent = Intent(context, PlayVideoActivity::class.java)
                .putExtra("PARAM_SOURCE", "Course")
                .putExtra("PARAM_SOURCE_ID", courseId.toString())
                .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                .putExtra(
                    "PARAM_VIDEO_ID",
                    SearchUtils.extractVideoId(contentBaseModel.url)
                )
            startActivity(intent)
        } else if (contentBaseModel.videoType.equals(VideoUtils.VideoType.EXO_HOSTED.type)) {
            // A video watched to the end restarts. For example, lastSeek equal to a 600000 ms
            // duration is reset to 0.
            if (contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond)
                contentBaseModel.lastSeek = 0L
            // The hosted player needs the course id on the content model.
            contentBaseModel.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.buildIntent(
                    requireContext(),
                    contentBaseModel,
                    1
                ), REQUEST_CODE_VIDEO_EXO
            )
        } else {
            if (contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond)
                contentBaseModel.lastSeek = 0L
            contentBaseModel.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.buildIntent(
                    requireContext(),
                    contentBaseModel,
                    1
                ), REQUEST_CODE_VIDEO_EXO
            )
        }
    }


    override fun onLiveClassClicked(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        // Opens the live class with request code 104, so a successful return refreshes the
        // overview.
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                AppConstants.EntityType.MULTIPLE_COURSE.value.toString(),
                upcomingLiveModel.id.toString(),
                upcomingLiveModel.liveCard?.isAgora,
                null,
                false,
                false
            ).putExtra("PARAM_ENTITY_ID", courseId), 104
        )
        try {
            // Any open sheet in the shared slot is closed after the launch; failures are printed.
            if (bottomSheetDialog != null) {
                if (bottomSheetDialog?.isShowing!!) {
                    bottomSheetDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLoading() {
        // Starts the refresh spinner.
        binding.swipeRefresh.isRefreshing = true
    }

    fun copyShareUrl() {
        // Copies only when a share URL was stored; nothing happens otherwise.
        if (!TextUtils.isEmpty(shareUrl)) {
            ErrorLogger.copyToClipboard(requireContext(), shareUrl)
            showToast(getString(R.string.copied_to_clipboard))
        }
    }

    override fun openContent() {
        // Opens the free-content folder (id -1) with the course name shown on screen and the
        // host's course amount.
        startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
            putExtra(PARAM_COURSE_NAME, binding.courseName.text)
            putExtra(PARAM_COURSE_ID, courseId)
            putExtra("PARAM_FOLDER_ID", -1)
            putExtra("PARAM_IS_FREE_CONTENT", 1)
            putExtra("PARAM_AMOUNT", listener?.getCourseAmount())
        })
    }

    fun showLiveClassEligibilitySheet(card: BatchDetailsModel.LiveCard) {
        // A fresh sheet is built for each call and is not kept in the shared slot.
        val sheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val purchaseButton: Button = view.findViewById(R.id.btn_purchase)
        val goBackText: TextView = view.findViewById(R.id.btn_go_back)
        val titleText: TextView = view.findViewById(R.id.title_tv)
        val descriptionText: TextView = view.findViewById(R.id.description_tv)
        titleText.text = getString(R.string.live_classes)
        descriptionText.text = card.eligibilityText
        // With the recharge flag set to 1 the sheet offers recharge and later; otherwise it shows
        // a single OK button.
        if (card.showRechargeButton == 1) {
            purchaseButton.text = getString(R.string.recharge_now)
            goBackText.text = getString(R.string.do_it_later)
            goBackText.visibility = View.VISIBLE
            purchaseButton.visibility = View.VISIBLE
        } else {
            purchaseButton.text = getString(R.string.ok)
            goBackText.visibility = View.GONE
            purchaseButton.visibility = View.VISIBLE
        }
        goBackText.setOnClickListener { onRechargeSheetCloseClicked(sheet, it) }
        // The purchase button opens recharge only when the card allows it, and always closes the
        // sheet.
        purchaseButton.setOnClickListener { onRechargeClicked(card, sheet, it) }
        sheet.setContentView(view)
        sheet.show()
    }

    // Tutors see whether a course they do not own is imported; others see whether it is purchased.
    fun getCourseTag(): String? {
        val metadata = overviewModel?.overViewCourseModel?.metadata
        var tag: String? = null
        if (presenter.isTutorLogin()) {
            // Tutors get a tag only for courses they do not own, and the reselling flag decides
            // which tag.
            if (metadata != null && metadata.isOwn() == 0) {
                tag = if (metadata.isReselling() == AppConstants.YesNo.YES.value)
                    getString(R.string.imported) else getString(R.string.non_imported)
            }
        } else {
            // Missing metadata counts as not purchased.
            tag = if ((metadata?.isPurchased() ?: 0) == AppConstants.YesNo.YES.value)
                getString(R.string.purchased_caps) else getString(R.string.new_caps)
        }
        return tag
    }

    fun openTest(model: ContentBaseModel, skipAttemptCheck: Boolean) {
        // Tests other than the partner type, and only without skipAttemptCheck, go through the
        // attempt rules: unlimited attempts (-1) start the test unless a score exists; if some
        // attempts were used, tutors start it and students see stats; if none were used, it
        // starts. For example, 3 attempts with 1 left shows a student the stats.
        if (model.typeOfTest != AppConstants.TestType.TESTBOOK.value && !skipAttemptCheck) {
            if (model.totalAttempts == -1) {
                if (model.scoredMarks == null) {
                    startTest(model)
                } else {
                    openTestStats(model)
                }
            } else if (model.numberOfAttemptsRemaining < model.totalAttempts) {
                if (presenter.isTutorLogin()) {
                    startTest(model)
                } else {
                    openTestStats(model)
                }
            } else {
                startTest(model)
            }
        } else if (presenter.isStudentLogin()) {
            // Partner tests for students go through the partner helper, which reports back through
            // TestbookResultCallback.
            TestbookHelper.openTestbookTest(presenter.getDataManager(), courseId, model, TestbookResultCallback(this))
        } else {
            startTest(model)
        }
    }

    fun showCouponAppliedDialog(couponCode: String?) {
        // The dialog is not cancelable and only closes through its button.
        ConfirmDialog(
            requireContext(), 1,
            R.drawable.ic_blue_circle_tick,
            getString(R.string.coupon_code_applied),
            String.format(getString(R.string.coupon_successfully_applied), couponCode),
            getString(R.string.done_caps),
            CouponAppliedListener(), false, "", false,
        ).also { dialog ->
            dialog.setCancelable(false)
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    fun trackStoreEvent(event: String) {
        try {
            val map = HashMap<String, Any>()
            overviewModel?.overViewCourseModel?.details?.name?.let { map["course_name"] = it }
            // A course id of -1 leaves the id out of the event.
            if (courseId != -1) {
                map["course_id"] = courseId
            }
            map["screen_name"] = "store"
            var categoryNames = ""
            // Category names are joined by ", " with no trailing separator. For example, A, B and
            // C give "A, B, C".
            overviewModel?.overViewCourseModel?.categories?.let { categories ->
                categories.forEachIndexed { index, category ->
                    categoryNames += if (index != categories.size - 1) category.name + ", " else category.name
                }
            }
            map["category_name"] = categoryNames
            AnalyticsTracker.logEvent(event, map, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    override fun handleOfflineDownload(contentBaseModel: ContentBaseModel, deleting: Boolean) {
        val application = activity?.application as ValmeraApplication
        // The renderers factory is needed both for starting and for cancelling a download.
        val renderersFactory: RenderersFactory = application.getRenderersFactory(true)
        (getValmeraApplication() as ValmeraApplication).setSecuredDownloads(
            contentBaseModel.securedDownloads?.toInt() ?: -1
        )
        (getValmeraApplication() as ValmeraApplication).setDownloadMode(2)

        val contentId = contentBaseModel.id
        // Cancelling asks for confirmation first; OfflineDownloadCallback deletes the download
        // when the user agrees.
        if (deleting) {
            VisibilityDialog.newInstance(
                getString(R.string.no), getString(R.string.yes),
                getString(R.string.are_you_sure_wanna_cancel_offline_download), null
            )
                .also { dialog ->
                    dialog.setListener(OfflineDownloadCallback(dialog, this, contentId, contentBaseModel, renderersFactory, deleting))
                    dialog.show(childFragmentManager, "DD")
                }
        } else {

            // Cases by stored status: -1 with no running download marks pending, queues and
            // starts; -1 while running sets the model to 3 and only queues; 3 with no running
            // download restarts; 0 queues and starts. Any other combination does nothing.
            if (offlineManager != null && !offlineManager!!.isDownloading(Uri.parse(contentBaseModel.url))
                && presenter.getStatus(contentId.toString()) == -1
            ) {
                presenter.markPending(contentId.toString())
                presenter.queueDownload(contentBaseModel, courseId)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse(contentBaseModel.url),
                    ".m3u8",
                    renderersFactory,
                    false,
                    contentBaseModel.host,
                    contentId.toString(),
                    contentBaseModel.courseId,
                    contentBaseModel.type,
                )
            } else if (offlineManager != null && offlineManager!!.isDownloading(Uri.parse(contentBaseModel.url)
                ) && presenter.getStatus(contentId.toString()) == -1
            ) {
                contentBaseModel.status = 3
                presenter.queueDownload(contentBaseModel, courseId)
            } else if (offlineManager != null && !offlineManager!!.isDownloading(Uri.parse(contentBaseModel.url)) && presenter.getStatus(
                    contentId.toString()
                ) == 3
            ) {
                presenter.markPending(contentId.toString())
                presenter.queueDownload(contentBaseModel, courseId)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse(contentBaseModel.url),
                    ".m3u8",
                    renderersFactory,
                    false,
                    contentBaseModel.host,
                    contentId.toString(),
                    contentBaseModel.courseId,
                    contentBaseModel.type,
                )
            } else if (presenter.getStatus(contentId.toString()) == 0) {
                presenter.queueDownload(contentBaseModel, courseId)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse(contentBaseModel.url),
                    ".m3u8",
                    renderersFactory,
                    false,
                    contentBaseModel.host,
                    contentId.toString(),
                    contentBaseModel.courseId,
                    contentBaseModel.type,
                )
            }
        }
    }

    override fun showDeleteLiveClassDialog(b: UpcomingLiveModel) {
        // Deleting needs confirmation; the positive button closes both sheets and asks the
        // presenter to delete, using -1 when the class has no id.
        ConfirmDialog(
            requireContext(), 1,
            R.drawable.ic_delete_dialog,
            getString(co.alicia.zedi.R.string.delete_confirmation),
            getString(co.alicia.zedi.R.string.delete_live_class_dialog_confirmation),
            getString(co.alicia.zedi.R.string.delete).uppercase(Locale.ROOT),
            object : ConfirmDialog.ConfirmListener {
                override fun onPositiveClick(i: Int) {
                    actionSheet?.cancel()
                    bottomSheetDialog?.cancel()
                    presenter.deleteLiveClass(b.id ?: -1)
                }

                override fun onNegativeClick(i: Int) {

                }

            }, false, "", false,
        ).also { dialog ->
            dialog.setCancelable(false)
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    fun trackCourseAction(event: String, courseId: Int, courseName: String?) {
        // The course name is read from the stored model, not from the argument.
        try {
            AnalyticsTracker.logEvent(event, hashMapOf<String, Any>().apply {
                put("course_id", courseId)
                put(
                    "course_name",
                    overviewModel?.overViewCourseModel?.details?.name.orEmpty()
                )
            }, requireActivity())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    fun openLoginRegistration() {
        // Guests are sent to the login and registration screen through a deeplink.
        DeeplinkHelper.openDeeplink(requireContext(), DeeplinkModel().apply {
            screen = "UTIL_LOGIN_REGISTRATION"
            paramOne = "level_0"
        }, null)
    }


    fun downloadReceipt(downloadUrl: String?) {
        // Without a URL the user is told the receipt is not ready yet.
        if (TextUtils.isEmpty(downloadUrl)) {
            showMessage(R.string.receipt_not_generated_yet)
            return
        }

        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The download runs in a service that reports through a notification.
            val bundle = Bundle()
            bundle.putString("param_download_url", downloadUrl)
            requireContext().startService(
                Intent(
                    requireContext(), DownloadPaymentReceiptService::class.java
                ).putExtra(
                    "param_bundle", bundle
                )
            )
            showMessage(R.string.receipt_being_downloaded_check_notification)
        } else {
            // Request code 69 makes a later grant click the receipt row again.
            requestPermissions(
                69, *presenter.getPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    fun animateView(view: View, from: Float, to: Float) {
        // Rotates the view over 250 ms, setting the rotation from each animated value.
        val animator = ValueAnimator.ofFloat(from, to)
        animator.duration = 250L
        animator.addUpdateListener { onRotationUpdate(view, it) }
        animator.start()
    }

    fun startTest(model: ContentBaseModel) {
        // Only student attempts are tracked.
        if (presenter.isStudentLogin()) {
            val map = HashMap<String, Any>()
            map["course_id"] = model.courseId
            model.courseName?.let { map["course_name"] = it }
            model.name?.let { map["test_name"] = it }
            map["screen_name"] = "overview_tab"
            AnalyticsTracker.logEvent("attempt_test_click", map, requireContext())
        }
        // Native tests open their instructions screen with request code 69; others open in the web
        // view with request code 70.
        if (model.isTestNative() == AppConstants.YesNo.YES.value) {
            startActivityForResult(
                Intent(context, InstructionsActivity::class.java)
                    .putExtra("PARAM_TEST_ID", model.testId)
                    .putExtra("PARAM_CMS_ACT", model.cmsAccessToken),
                69
            )
        } else {
            // Testbook tests with no attempts left open their solutions when a solution link exists.
            val url = if (model.typeOfTest == AppConstants.TestType.TESTBOOK.value
                && model.numberOfAttemptsRemaining == AppConstants.YesNo.NO.value
                && model.solutionUrl.isValidString()
            ) model.solutionUrl else model.testUrl
            startActivityForResult(Intent(context, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", url), 70)
        }
    }

    override fun onValiditySelected(position: Int) {
        // Refetches the overview for the chosen validity, then remembers the position for coupon
        // fetches.
        presenter.fetchOverview(
            true,
            courseId,
            overviewModel?.overViewCourseModel?.multipleValiditySelected.asBoolean(),
            position,
            overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        lastPosition = position
    }


    override fun onLiveClassDeleted() {
        // Closes whatever sheet is in the shared slot, tracks the deletion and reloads.
        bottomSheetDialog?.dismiss()
        trackCourseEvent("live_class_deleted")
        refreshCourse()
    }

    fun showRestrictionsSheet(restrictionTextList: List<GetOverviewModel.OverviewRestrictionInfoModel>) {
        // Without an activity no sheet is built.
        activity?.let {
            bottomSheetDialog = BottomSheetDialog(it)
            val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.tv_video_restriction_title)
            tvTitle.visibility = View.VISIBLE
            val divider = sheetView.findViewById<View>(R.id.divider_video_restriction)
            divider.visibility = View.VISIBLE
            val recyclerView = sheetView.findViewById<RecyclerView>(R.id.recycler_recipients)
            recyclerView.layoutManager = LinearLayoutManager(it)
            recyclerView.itemAnimator = DefaultItemAnimator()
            val ls = ArrayList<Any>()
            if (!restrictionTextList.isNullOrEmpty()) {
                // Each restriction group gets a header, then its texts numbered from 1. For
                // example, two texts become rows 1 and 2.
                restrictionTextList.forEach { restrictionModel ->
                    ls.add(RecipientHeaderItem(restrictionModel.subHeading, false))
                    restrictionModel.textList?.forEachIndexed { index, s ->
                        ls.add(RecipientItem(s, index + 1))
                    }
                }
            }
            val adapter = RecipientAdapter(ls)
            recyclerView.adapter = adapter

            val tvDone = sheetView.findViewById<TextView>(R.id.tv_done)
            tvDone.setOnClickListener { onCloseSheetClick() }
            bottomSheetDialog?.setContentView(sheetView)
            bottomSheetDialog?.show()
        }
    }

    override fun refreshCourse() {
        // Does nothing until injection has set the presenter, so early socket, result or event
        // callbacks are dropped.
        if (this::presenter.isInitialized) {
            presenter.fetchCourseOverview(courseId, descriptionExpanded, pendingCount)
            listener?.onCourseRefreshed(descriptionExpanded)
            // The expanded flag is sent with one request only.
            descriptionExpanded = false
            // Marks the data as fetched for the base fragment.
            setDataFetched(true)
        }
    }

    private fun handleContentState(result: Resource<Pair<Boolean, ContentBaseModel>>) {
        // A partner-test result shows the spinner while loading, starts the test on success, and
        // stops the spinner on error.
        when (result.status) {
            ResourceStatus.LOADING -> showLoading()

            ResourceStatus.SUCCESS -> {
                val testModelPair = result.data
                testModelPair?.second.let {
                    it?.let { it1 ->
                        startTest(it1)
                    }
                }
            }

            ResourceStatus.ERROR -> showError()

            else -> {}
        }
    }

    fun shareCourse(courseName: String?) {
        val eventParam = HashMap<String, Any>()
        eventParam["course_id"] = courseId
        eventParam["course_name"] = courseName.toString()
        val courseStatus = getCourseStatus()
        if (courseStatus != null)
            eventParam["courseStatus"] = courseStatus
        AnalyticsTracker.trackEvent("course_share_click", eventParam, requireContext())
        // The share event is tracked even when there is nothing to share.
        if (!TextUtils.isEmpty(shareUrl)) {
            ShareUtils.getInstance().shareCourse(isFirstLoad, courseName, shareUrl, requireContext())
        }
    }

    override fun showLiveClassMenu(anchorView: View, upcomingLiveModel: UpcomingLiveModel, position: Int) {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popup_menu_layout, null)
        // The popup is focusable, so a tap outside closes it. It is shown 150 pixels left of and
        // above the anchor.
        val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true ).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            showAsDropDown(anchorView, -150, -150)
        }

        val menuOption1 = popupView.findViewById<TextView>(R.id.menu_option_1)
        val menuOption2 = popupView.findViewById<TextView>(R.id.menu_option_2)
        val menuOption3 = popupView.findViewById<TextView>(R.id.menu_option_3)
        val menuOption4 = popupView.findViewById<TextView>(R.id.menu_option_4)

        // Only the share option depends on a flag here; a missing flag gives null.
        val isShare = upcomingLiveModel.upcomingDotMenu?.canShare?.let { isTrue(it) }

        menuOption4.visibility = toVisibility(isShare)

        menuOption1.text = getString(R.string.edit)
        menuOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_course, 0, 0, 0)

        menuOption2.text = getString(R.string.duplicate_text)
        menuOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_duplicate, 0, 0, 0)

        menuOption3.text = getString(R.string.delete)
        menuOption3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new,0,0,0)

        menuOption4.text = getString(R.string.share)
        menuOption4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_gray,0,0,0)


        menuOption1.setOnClickListener { onLiveClassEditClicked(popupWindow, upcomingLiveModel, position, it) }

        menuOption2.setOnClickListener { onLiveClassDuplicateClicked(popupWindow, upcomingLiveModel, it) }

        menuOption3.setOnClickListener {
            onLiveClassDeletePopupClicked(popupWindow, upcomingLiveModel, it)
        }

        menuOption4.setOnClickListener {
            onLiveClassShareClicked(upcomingLiveModel, it)
        }

        trackCourseAction("live_class_more_options_click", courseId, overviewModel?.overViewCourseModel?.details?.name)

    }

    fun proceedCheckout(status: Int, isCouponFragmentShown: Boolean, isNavigateToPaymentPage: Boolean) {
        // The host gets the address only when it is valid.
        if (isValid(addressId))
            listener?.setAddressId(addressId)
        listener?.logFacebookEvent("fb_mobile_initiated_checkout", facebookEventFlag)
        // Guests are tracked and sent to login; others may first pass the coupon state and then
        // open checkout. The presenter is told checkout started in both cases.
        if (isTrue(status)) {
            try {
                val eventParam = HashMap<String, Any>()
                eventParam["screen_name"] = "course"
                AnalyticsTracker.trackEvent("guest_course_buy_now_click", eventParam, requireContext())
            }catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            openLoginRegistration()
        } else {
            if(isCouponFragmentShown){
                // Coupon state goes to the host only when the coupon fragment was shown.
                listener?.updateCouponState(couponState, batchName)
            }
            listener?.openCheckout("course_overview", isNavigateToPaymentPage)
        }
        presenter.onCheckoutInitiated(courseId)
    }

    override fun openLiveClass(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        // Opens the live class for editing with request code 104, so a successful return refreshes
        // the overview.
        startActivityForResult(
            AgoraRenleRelActivity.getIntent(requireContext(), AppConstants.EntityType.MULTIPLE_COURSE.value.toString(), upcomingLiveModel.id.toString(), upcomingLiveModel.liveCard?.isAgora, isFromDeeplink = false)
                .putExtra("PARAM_ENTITY_ID", courseId), 104)
    }


    // ui

    // adapters

    // state

    // -----------------------------------------------------------------
    //  Coupon removed callback
    // -----------------------------------------------------------------
    override fun onCouponRemoved(code: String, message: String?) {
        // A message means the removal succeeded in the student sheet, so the sheet closes and a
        // toast confirms it; the overview is refreshed either way.
        message?.let {
            studentCouponSheet?.dismiss()
            showToast(getString(R.string.coupon_removed))
        }
        presenter.refreshOverview(courseId)
    }

    // -----------------------------------------------------------------
    //  Purchase state
    // -----------------------------------------------------------------

    fun setPurchaseState(state: GetOverviewModel.States) {
        // An empty state name leaves the previous text in place.
        selectedState = state
        if (state.name.isNotEmpty()) {
            binding.tvPurchasingIn.text = String.format(getString(R.string.purchasing_in), state.name)
        }
    }

    // -----------------------------------------------------------------
    //  Bottom-sheet (trial purchase)
    // -----------------------------------------------------------------

    fun showTrialPurchaseSheet(trialCard: GetOverviewModel.EndSessionCard, position: Int) {
        // Without an activity no sheet is shown; any sheet already in the shared slot is cancelled
        // before this one replaces it.
        val activityNew = activity ?: return
        bottomSheetDialog?.cancel()
        bottomSheetDialog = BottomSheetDialog(activityNew)

        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_trial_purchase_course, null)
        val ivCloseSheet: ImageView = view.findViewById(R.id.iv_close_trial_sheet)
        val ivIcon: ImageView = view.findViewById(R.id.iv_course_icon)
        val tvTrialTitle: TextView = view.findViewById(R.id.tv_trial_title)
        val tvCourseName: TextView = view.findViewById(R.id.tv_course_title)
        val tvDiscPrice: TextView = view.findViewById(R.id.tv_disc_price)
        val tvPrice: TextView = view.findViewById(R.id.tv_price)
        val tvDiscount: TextView = view.findViewById(R.id.tv_discount)
        val tvHandlingCharges: TextView = view.findViewById(R.id.tv_handling_charges_text)
        val cardFooter: CardView = view.findViewById(R.id.card_coupon)
        val ivCouponIcon: ImageView = view.findViewById(R.id.iv_buy_now)
        val tvFooterTitle: TextView = view.findViewById(R.id.tv_code_new)
        val tvFooterSubtitle: TextView = view.findViewById(R.id.tv_coupon_info)
        val tvEmblem: TextView = view.findViewById(R.id.tv_coupon_discount_price)
        val tvBuyText: TextView = view.findViewById(R.id.tv_buy_course_text)
        val btnBuyNow: Button = view.findViewById(R.id.btn_buy_now)

        tvTrialTitle.text = trialCard.title
        DimensionUtils.loadImage(ivIcon, trialCard.courseImageUrl, R.drawable.course_placeholder)
        tvCourseName.text = trialCard.courseName

        // Prices arrive as strings; missing values count as 0.
        val price = trialCard.price?.toFloat() ?: 0f
        val discount = trialCard.discount?.toFloat() ?: 0f

        tvHandlingCharges.visibility = trialCard.handlingChargesText.isNotNullOrEmpty().toVisibility()
        tvHandlingCharges.text = trialCard.handlingChargesText ?: ""

        tvPrice.text = String.format("%s", CurrencyUtils.getInstance().formatPrice(price.toString(), 0))
        tvDiscPrice.visibility = (discount != 0f).toVisibility()
        tvDiscount.visibility = (discount != 0f).toVisibility()

        // strike through the original price, unless there is no discount
        tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (discount == 0f) tvPrice.paintFlags =
            tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        // For example, price 1000 and discount 250 show 750 as the discounted price.
        tvDiscPrice.text =
            String.format("%s", CurrencyUtils.getInstance().formatPrice((price - discount).toString()))

        // With the same numbers the label reads 25.0 followed by the percent-off text.
        val discountPercentage = (discount / price) * 100
        tvDiscount.text =
            String.format("%.1f" + requireContext().getString(R.string.percent_off), discountPercentage)
        tvBuyText.text = trialCard.text

        btnBuyNow.text = trialCard.buttonText

        // The coupon footer card is shown only when the card has a footer.
        cardFooter.visibility = (trialCard.bottomDrawerFooter != null).toVisibility()
        if (trialCard.bottomDrawerFooter != null) {
            trialCard.bottomDrawerFooter.let {
                DimensionUtils.loadImage(ivCouponIcon, it?.icon, R.drawable.ic_promo_code_tag)
                tvFooterTitle.text = it?.heading
                tvFooterSubtitle.text = it?.subHeading
                it?.emblem?.let { emblem ->
                    tvEmblem.text = emblem.text
                    DimensionUtils.setTextColor(tvEmblem, emblem.txtColor, "#FFFFFF")
                }
            }
        }

        // The position argument, which showOverview passes as the guest flag, goes to
        // getEnrollOnClick.
        btnBuyNow.setOnClickListener { getEnrollOnClick(position, it) }
        ivCloseSheet.setOnClickListener { onBottomSheetCloseClick(it) }

        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }

    // -----------------------------------------------------------------
    //  Coupons
    // -----------------------------------------------------------------

    override fun showCoupons(
        refresh: Boolean,
        couponsData: CourseCouponsModel?,
        hideAmount: Boolean
    ) {
        // Clears the loading flag first so scroll paging can ask again.
        presenter.setLoading(false)
        couponsData?.let {
            // Tutors get coupon cards on rvCoupons; students get the list in their coupon sheet. A
            // refresh replaces the list and a later page appends to it.
            if (presenter.isTutor()) {
                if (refresh) {
                    val labelNew = it.data?.label
                    labelNew?.let {
                        if (it.text == null) {
                            binding.layoutCouponLabel.visibility = View.GONE
                        } else {
                            DimensionUtils.loadImage(
                                binding.ivCouponLabel,
                                it.image,
                                R.drawable.ic_promo_code_tag
                            )
                            binding.tvCouponLabel.text = it.text
                            binding.tvCouponLink.text = it.linkText
                            DimensionUtils.setTextColor(binding.tvCouponLink, it.linkTextColor, "#da4d26")
                        }
                    }

                    it.data?.couponsList?.let { list ->
                        if (list.size == 1) {
                            val adapter = couponsAdapter2
                            if (list[0].coupon == null || adapter == null) {
                                binding.layoutCoupons.visibility = View.GONE
                            } else {
                                adapter.setCoupons(list)
                            }
                        } else {
                            couponsAdapter2?.setCoupons(list)
                        }

                        val priceDetails = it.data?.couponsList?.getOrNull(0)?.priceDetails
                        priceDetails?.let { details ->
                            if (hideAmount) binding.layoutPriceDetails.visibility = View.GONE
                            else {
                                binding.layoutPriceDetails.visibility = View.VISIBLE
                                binding.layoutDefaultPrice.visibility = View.GONE
                                // all but the last entry go to the list, the last one is the total
                                val couponPriceDetails = ArrayList<CouponPriceDetail>()
                                for (i in 0 until details.size - 1) couponPriceDetails.add(
                                    details[i]
                                )

                                val model = details[details.size - 1]
                                binding.tvTotalLabel.text = model.label
                                binding.tvTotalValue.text = model.value
                                couponsAdapter?.setPriceDetails(couponPriceDetails)
                            }
                        }
                    }
                } else {
                    couponsAdapter2?.addCoupons(it.data?.couponsList)
                }
            } else if (presenter.isStudent()) {
                if (refresh) {
                    // The edit row appears when there are coupons not shown in the list; a missing
                    // count also counts as non-zero.
                    buttonContainer?.visibility =
                        (it.data?.inVisibleCouponCount != 0).toVisibility()
                    titleView?.text = it.data?.label?.text
                    couponCodeEditText?.setText(it.data?.label?.code)
                    // The cursor is put at the end of the prefilled code.
                    couponCodeEditText?.setSelection(it.data?.label?.code?.length ?: 0)
                    subtitleView?.text = it.data?.label?.linkText
                    subtitleView?.let { subtitle ->
                        DimensionUtils.setTextColor(subtitle, it.data?.label?.linkTextColor, "#989898")
                        subtitle.setOnClickListener { view ->
                            onCouponActionClicked(subtitle, it, view)
                        }
                        val prefilledCode = it.data?.label?.code.toString()
                        // A new watcher is added on each refresh, and it switches the action text
                        // between apply and remove as the code is edited.
                        couponCodeEditText?.addTextChangedListener(
                            CouponCodeWatcher(prefilledCode, subtitle, it, this)
                        )
                    }
                    // Coupon items are written only while the student sheet exists.
                    if (studentCouponSheet != null) couponCodeAdapter?.setCoupons(it.data?.couponsList)
                } else if (studentCouponSheet != null) {
                    couponCodeAdapter?.addCoupons(it.data?.couponsList)
                }
            }
        }
    }

    // -----------------------------------------------------------------
    //  Upcoming live sheet
    // -----------------------------------------------------------------
    override fun onGoLiveClicked(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        // Tutors' go-live taps are tracked; the card's deeplink is then opened for everyone.
        if (presenter.isTutor()) {
            val innerHashMap = HashMap<String, Any>()
            innerHashMap["course_id"] = courseId
            overviewModel?.overViewCourseModel?.details?.name?.let {
                innerHashMap["course_name"] = it
            }
            AnalyticsTracker.logEvent("course_go_live", innerHashMap, requireContext())
        }
        upcomingLiveModel.liveCard?.cta?.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, null)
        }
    }


    fun showUpcomingLiveSheet() {
        val activityNew = activity ?: return

        // The sheet goes into the shared slot, so the close handler dismisses it.
        bottomSheetDialog = BottomSheetDialog(activityNew)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_upcoming_list_new, null)
        val tvTitle: TextView = view.findViewById(R.id.tv_upcoming_live_main_title)
        val otherFacultyBlock: LinearLayout = view.findViewById(R.id.ll_show_other_faculty)
        val otherFacultySwitch: SwitchCompat = view.findViewById(R.id.sb_other_faculty)
        val ivCancel: ImageView = view.findViewById(R.id.iv_close_upcoming)

        // These setters write the upcoming-sheet fields that showUpcomingRenleRel checks.
        progressBar = view.findViewById(R.id.upcoming_progress_bar)
        bottomLayout = view.findViewById<LinearLayout>(R.id.ll_no_class_found)

        upcomingSheetRecyclerView = view.findViewById<RecyclerView>(R.id.rv_upcoming_live)
        upcomingSheetRecyclerView.layoutManager = LinearLayoutManager(activityNew)
        upcomingSheetRecyclerView.itemAnimator = DefaultItemAnimator()
        overviewModel?.overViewCourseModel?.coownerList?.let {
            // The other-faculty switch is shown only to tutors when co-owners exist; without a
            // co-owner list it keeps the layout default.
            otherFacultyBlock.visibility = (presenter.isTutor() && !it.isEmpty()).toVisibility()
        }

        // Toggling reloads the upcoming list with or without other faculty.
        otherFacultySwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            getUpcomingToggleOnClick(compoundButton, isChecked)
        }

        // The adapter needs the user type and the organisation settings.
        upcomingBottomSheetLiveAdapter =
            BatchCardController(
                this,
                presenter.dataManager.userType,
                presenter.dataManager.orgSetting.orDefault()
            )
        upcomingSheetRecyclerView.adapter = upcomingBottomSheetLiveAdapter

        ivCancel.setOnClickListener { onBottomSheetCancelClick(it) }

        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }


    override fun updateCouponPrices(couponsModel: CouponsModel) {
        val updatedCoupons = ArrayList<CouponPriceDetail>()
        // Without price details nothing changes.
        if (couponsModel.priceDetails != null) {
            val multipleValiditySelected = overviewModel?.overViewCourseModel?.multipleValiditySelected

            // With a multiple-validity selection, the prices go to the selected validity row,
            // keyed by its position; otherwise all entries but the last fill the list and the last
            // one is the total.
            if (StringUtils.isValidInt(multipleValiditySelected) && multipleValidityListAdapter.getSelectedPosition() != -1) {
                val map: HashMap<Int, java.util.ArrayList<CouponPriceDetail>> = java.util.HashMap()
                map[multipleValidityListAdapter.getSelectedPosition()] = couponsModel.priceDetails
                multipleValidityListAdapter.updatePriceDetails(map)
            } else {
                for (i in 0 until couponsModel.priceDetails.size - 1) {
                    updatedCoupons.add(couponsModel.priceDetails[i])
                }
                // The last price detail is shown separately from the list
                val text1 = couponsModel.priceDetails[couponsModel.priceDetails.size - 1].label
                val text2 = couponsModel.priceDetails[couponsModel.priceDetails.size - 1].value
                binding.tvTotalLabel.text = text1
                binding.tvTotalValue.text = text2
                couponsAdapter?.updateList(updatedCoupons)
            }
        }
    }

    override fun showError() {
        // Stops the pull-to-refresh spinner.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showEmptyState(message: String?) {
        // Hides the content and shows the message; showOverview reverses this on the next bind.
        binding.layoutContent.visibility = View.GONE
        binding.layoutEmptyState.llNoContent.visibility = View.VISIBLE
        binding.layoutEmptyState.tvMessage.text = message
    }

    fun bindZoomLiveCard(card: BatchDetailsModel.LiveCard?) {
        if (card != null) {
            binding.layoutLiveCard.cardLive.visibility = View.VISIBLE
            val ivThumbnail = binding.layoutLiveCard.cardLive.findViewById<ImageView>(R.id.iv_thumbnail_zoom)
            val tvValidity = binding.layoutLiveCard.cardLive.findViewById<TextView>(R.id.tv_zoom_text)
            val tvCta = binding.layoutLiveCard.cardLive.findViewById<TextView>(R.id.tv_start_zoom)
            // Structured text wins over plain text. Students see validity text, date and message
            // combined; others see only the first text.
            if (card.text1 != null || card.scheduledTime != null || card.text2 != null) {
                tvValidity.visibility = View.VISIBLE
                if(presenter.isStudent()) {
                    tvValidity.text = buildValidityText(card.text1, card.scheduledTime, card.text2)
                } else {
                    tvValidity.text = card.text1?:""
                }
            } else if (StringUtils.isNotEmpty(card.text)) {
                tvValidity.text = card.text
            }


            if (!TextUtils.isEmpty(card.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                DimensionUtils.loadImage(ivThumbnail, card.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // A CTA with empty text keeps its visibility but still opens its deeplink.
            if (card.cta != null) {
                if (!TextUtils.isEmpty(card.cta.text)) {
                    tvCta.visibility = View.VISIBLE
                    tvCta.text = card.cta.text
                }
                tvCta.setOnClickListener { onLiveCardDeeplinkClick(card, it) }
            } else {
                tvCta.visibility = View.GONE
            }

            // The header button opens the card's deeplink.
            binding.layoutLiveHeader.btnLiveAction.setOnClickListener { onLiveCardActionClick(card, it) }
        }else{
            binding.layoutLiveCard.cardLive.visibility = View.GONE
        }
    }

    override fun openPdf(contentBaseModel: ContentBaseModel) {
        // Empty URLs show an invalid-URL toast instead.
        if (!TextUtils.isEmpty(contentBaseModel.url))
            startActivity(Intent(context, PdfViewerActivity::class.java).putExtra(
                "PARAM_DOC_URL", contentBaseModel.url))
        else showToast(getString(R.string.invalid_url))
    }

    override fun onContentClick(content: ContentBaseModel, position: Int, batchId: String?) {
        // The presenter records the click, then fetches the details for that position.
        presenter.onContentClicked(content, position, batchId)
        presenter.fetchContentDetails(position, content.id, content.type)
    }

    override fun onPromoCodeApplied(promoCode: String, courseId: String?) {
        // A course id means the code was applied, so the sheet closes and the confirmation shows;
        // prices are refetched either way.
        if (courseId != null) {
            studentCouponSheet?.dismiss()
            showCouponAppliedDialog(promoCode)
        }
        presenter.fetchPriceDetails(this@CourseOverviewFragment.courseId)
    }

    fun setupCoupons() {
        // Shown for every role before the role-specific setup.
        binding.layoutCoupons.visibility = View.VISIBLE
        if (presenter.isTutor()) {
            showCouponSheet()
            val multipleValiditySelected = overviewModel?.overViewCourseModel?.multipleValiditySelected
            val bundleId = overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
            // A multiple-validity selection with a known position fetches coupons for that
            // position; otherwise -1 is sent.
            if (StringUtils.isValidInt(multipleValiditySelected) && lastPosition != -1) {
                presenter.fetchCoupons(true, courseId, StringUtils.isValidInt(multipleValiditySelected), lastPosition, bundleId)
            } else {
                presenter.fetchCoupons(true, courseId, StringUtils.isValidInt(multipleValiditySelected), -1, bundleId)
            }
            binding.rvCoupons.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val dividerItemDecoration = context?.resources?.let { SpacingItemDecoration(it.getDimension(R.dimen.ayp_8dp).toInt(), 0) }

                // The spacing decoration is added only once, however often setupCoupons runs.
                if (dividerItemDecoration != null && binding.rvCoupons.itemDecorationCount == 0) {
                    binding.rvCoupons.addItemDecoration(dividerItemDecoration)
                }
                couponsAdapter2 = CouponsAdapter(requireContext(), ArrayList(), this)
                binding.rvCoupons.adapter = couponsAdapter2
                binding.rvCoupons.clearOnScrollListeners()
                // The previous scroll listeners are removed so paging triggers once per scroll.
                binding.rvCoupons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView2: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView2, dx, dy)
                        val visibleItemCount = (recyclerView2.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // The next page is requested when the last item is visible, nothing is
                        // loading and more pages exist. For example, with 10 items the request
                        // fires when position 9 shows.
                        if (recyclerView2.adapter != null && visibleItemCount + 1 == recyclerView2.adapter!!.itemCount && !presenter.isLoading() && presenter.hasMoreItems()) {
                            val multipleValiditySelected = overviewModel?.overViewCourseModel?.multipleValiditySelected
                            val bundleId = overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
                            if (StringUtils.isValidInt(multipleValiditySelected) && lastPosition != -1) {
                                presenter.fetchCoupons(false, courseId, StringUtils.isValidInt(multipleValiditySelected), lastPosition, bundleId)
                            } else {
                                presenter.fetchCoupons(false, courseId, StringUtils.isValidInt(multipleValiditySelected), -1, bundleId)
                            }
                        }
                    }
                })
        } else {
            if (presenter.isStudent()) {
                // Students fetch prices now; their coupon list loads when they open the sheet.
                presenter.fetchPriceDetails(courseId)
                binding.layoutCouponsHeader.visibility = View.GONE
                binding.rvCoupons.visibility = View.GONE
                showStudentCouponSheet()
                binding.btnPurchase.setOnClickListener { onPurchaseClick() }
            }
        }
    }

    override fun onUpcomingLiveClicked(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        if (presenter.isTutor()) {
            val payload = HashMap<String, Any>()
            payload["course_id"] = courseId
            overviewModel?.overViewCourseModel?.details?.name?.let { payload["course_name"] = it }
            AnalyticsTracker.logEvent("course_go_live",payload,requireContext())
        }
        // Live-session screens open directly with the course name; other deeplinks are tagged with
        // the course click source.
        val deeplink = upcomingLiveModel.liveCard?.cta?.deeplink
        if (deeplink != null) {
            val screen = deeplink.screen
            if (screen == "AGORA_LIVE" || screen == "AGORA_NEW") {
                startActivity(DeeplinkHelper.getIntent(requireContext(), deeplink)?.putExtra("PARAM_BATCH_NAME", arguments?.getString("PARAM_COURSE_NAME")))
            } else {
                deeplink.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                DeeplinkHelper.handleDeeplink(requireContext(), deeplink)
            }
        }
    }


    override fun onCourseCouponsLoaded(courseCoupons: CourseCouponsModel?) {
        // Works only with a model and data; the student view counting below runs in every case.
        if (courseCoupons != null && courseCoupons.data != null) {
            val couponsData = courseCoupons.data
            hasCoupon = true
            val couponLabelModel = couponsData!!.label
            // A label without text hides the coupon label row.
            if (couponLabelModel == null || couponLabelModel.text == null) {
                binding.llCouponLabel.setVisibility(View.GONE)
            }
            if (couponLabelModel != null) {
                // The label text and redeem id become batchName and courseName, which are sent to
                // the host.
                batchName = couponLabelModel.text
                courseName = couponLabelModel.redeemId
            } else {
                batchName = null
                courseName = null
            }
            binding.tvCouponLabel.setText(couponLabelModel?.text)

            // Without link text the button reads apply.
            val buttonText: String = couponLabelModel?.linkText ?: getString(R.string.apply_caps)
            DimensionUtils.setTextColor(
                binding.tvApplyCoupon,
                couponLabelModel?.linkTextColor,
                "#009AE0"
            )

            // Secondary text and its hyperlink appear together, and only when secondary text
            // exists.
            val showexrthr = couponLabelModel?.secondaryText
            if(showexrthr != null){
                binding.tvSecondaryText.setVisibility(View.VISIBLE)
                binding.tvHyperLink.setVisibility(View.VISIBLE)
                binding.tvSecondaryText.setText(showexrthr)
                DimensionUtils.setTextColor(
                    binding.tvSecondaryText,
                    couponLabelModel?.secondaryTextColor,
                    "#009AE0"
                )
                binding.tvHyperLink.setText(couponLabelModel?.hyperLink)
                DimensionUtils.setTextColor(
                    binding.tvHyperLink,
                    couponLabelModel?.hyperLinkColor,
                    "#009AE0"
                )
            }else{
                binding.tvSecondaryText.setVisibility(View.GONE)
                binding.tvHyperLink.setVisibility(View.GONE)
            }

            binding.tvApplyCoupon.setText(buttonText)
            binding.btnSubmit.setText(couponsData.label?.submitButton?.text)


            val couponModel = couponsData.couponsList?.getOrNull(0)
            if (couponModel != null) {
                // All price entries but the last go to the list; the last is the total. For
                // example, three entries show two rows and the total.
                val priceDetails = couponModel.priceDetails
                if (priceDetails != null) {
                    binding.llPriceDetails.setVisibility(View.VISIBLE)
                    binding.llPrice.setVisibility(View.GONE)
                    val result: MutableList<CouponPriceDetail?> = ArrayList<CouponPriceDetail?>()
                    var i: Int = 0
                    while (i < priceDetails.size - 1) {
                        result.add(priceDetails[i])
                        ++i
                    }

                    // The last entry is the total, shown separately from the list
                    binding.tvTotalLabel.setText(priceDetails[priceDetails.size - 1]!!.label)
                    binding.tvTotalValue.setText(priceDetails[priceDetails.size - 1]!!.value)
                    couponsAdapter?.updateList(result)
                }
            }

            val couponAction: String = buttonText
            // The action text is captured, so onCouponItemClicked decides between remove and
            // listing coupons by it.
            binding.tvApplyCoupon.setOnClickListener({ v: View? ->
                onCouponItemClicked(
                    couponAction,
                    couponLabelModel, v!!
                )
            })

            val purchasedViaInstallment =
                overviewModel?.getOverViewCourseModel()?.getInstallments()?.purchasedViaInstallment
            // An installment purchase with payment data sets the host amount and the button text
            // from that data; otherwise the label's submit button provides them, with 0 for a
            // missing value.
            if (StringUtils.isFlagSet(purchasedViaInstallment) && overviewModel?.getOverViewCourseModel()?.getInstallments()?.installmentPaymentData != null) {
                overviewModel?.getOverViewCourseModel()?.getInstallments()?.installmentPaymentData?.purchaseAmount?.let {
                    courseAmountProvider?.setCourseAmount(it.toLong())
                }
                binding.btnSubmit.setText(overviewModel?.getOverViewCourseModel()?.getInstallments()?.installmentPaymentData?.purchaseText)
            } else {
                if (couponsData.label != null && couponsData.label!!.submitButton != null) {
                    val submitButton: CouponButtonModel? = couponsData.label!!.submitButton
                    if (submitButton != null) {
                        courseAmountProvider?.setCourseAmount(
                            submitButton.value?.toLong() ?: 0
                        )
                        binding.btnSubmit.setText(submitButton.text)
                    }
                }
            }

            // A coupon counts as applied (1) only when both label text and redeem id exist;
            // otherwise the state is 0 and both names become empty strings.
            if (courseName != null && batchName != null) {
                couponState = 1
            } else {
                couponState = 0
                batchName = ""
                courseName = batchName
            }
            courseAmountProvider?.setRedeemId(courseName)
            courseAmountProvider?.setCouponState(couponState, batchName)
        }
        // Each student view increments the course's stored view count; the third view and every
        // later one also send the repeated-view event.
        if (presenter!!.isStudent() == true) {
            courseAmountProvider?.trackEvent("viewed_one_course", hasCoupon)
            dataManager!!.setCourseViewCount(courseId, dataManager!!.getCourseViewCount(courseId) + 1)
            if (dataManager!!.getCourseViewCount(courseId) >= 3) {
                courseAmountProvider?.trackEvent("viewed_course_repeatedly", hasCoupon)
            }
        }
    }


    fun formatDateRange(startEpoch: Long?, endEpoch: Long?, timeformat : String?): String {
        // Start and end times are joined by " - " in the given format; for example, 10:00 and
        // 11:00 give "10:00 - 11:00".
        var str = ""
        if (startEpoch != null) {
            str += DateUtils2.formatMillis(startEpoch, timeformat)
        }
        if (endEpoch != null) {
            str += " - " + DateUtils2.formatMillis(endEpoch, timeformat)
        }
        return str
    }

    fun bindLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        // A card shows the container and binds every part; null hides it.
        if (liveCard != null) {
            binding.layoutLiveCard.liveCardContainer.visibility = View.VISIBLE
            val ivThumbnail = binding.layoutLiveCard.liveCardContainer.findViewById<ImageView>(R.id.iv_thumbnail)
            val tvLiveText = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_live_text)
            val tvGoLive = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_go_live)
            val tvBottomText = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_bottom_text)
            val ivBottomText = binding.layoutLiveCard.liveCardContainer.findViewById<ImageView>(R.id.iv_bottom_text)
            val tvCenter = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_center)
            val tvLabel = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_label)
            val llLabel = binding.layoutLiveCard.liveCardContainer.findViewById<LinearLayout>(R.id.llLabel)
            val llRightAction = binding.layoutLiveCard.liveCardContainer.findViewById<LinearLayout>(R.id.ll_right_action)
            val ivDots = binding.layoutLiveCard.liveCardContainer.findViewById<ImageView>(R.id.iv_dots)

            // Thumbnail
            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                DimensionUtils.loadImage(ivThumbnail, liveCard.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // Structured text wins over plain text. Students see validity text, date and message
            // combined; others see only the first text.
            if (liveCard.text1 != null || liveCard.scheduledTime != null || liveCard.text2 != null) {
                tvLiveText.visibility = View.VISIBLE
                if (presenter!!.isStudent() == true) {
                    tvLiveText.text = buildValidityText(liveCard.text1, liveCard.scheduledTime, liveCard.text2)
                } else {
                    tvLiveText.text = liveCard.text1 ?: ""
                }
            } else if (!TextUtils.isEmpty(liveCard.text)) {
                tvLiveText.visibility = View.VISIBLE
                tvLiveText.text = liveCard.text
            } else {
                tvLiveText.visibility = View.GONE
            }

            if(liveCard.canEdit  == AppConstants.CategorySelectionState.YES.value ){
                ivDots.visibility = View.VISIBLE
            }else{
                ivDots.visibility = View.GONE
            }

            // Center text
            if (!TextUtils.isEmpty(liveCard.text2)) {
                tvCenter.visibility = View.VISIBLE
                tvCenter.text = liveCard.text2
            } else {
                tvCenter.visibility = View.GONE
            }
            // Go Live button

            if (liveCard.cta != null) {
                if (!TextUtils.isEmpty(liveCard.cta.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.text = liveCard.cta.text
                    // A scheduled-session deeplink reads paramOne as a start time in epoch
                    // milliseconds and schedules the join or go-live label for that time.
                    if (liveCard.cta.deeplink != null && liveCard.cta.deeplink.screen == "AGORA_SCHEDULED") {

                        // An empty start time becomes "0", which makes the label appear almost at
                        // once.
                        if (TextUtils.isEmpty(liveCard.cta.deeplink.paramOne)) {
                            liveCard.cta.deeplink.paramOne = "0"
                        }

                        try {

                            val currentTimeMillis = Calendar.getInstance().timeInMillis
                            var difference = liveCard.cta.deeplink.paramOne!!.toLong() - currentTimeMillis
                            // A time in the past is changed to 1 ms. For example, a start 60000 ms
                            // from now shows the label after one minute.
                            if (difference < 0) {
                                difference = 1L
                            }
                            // The delayed update runs on the main looper and is removed when the
                            // view is destroyed.
                            liveCardHandler.postDelayed(
                                {
                                    // Logic to execute after the difference time
                                    showLiveActionLabels(tvGoLive, tvLiveText)
                                },
                                difference
                            )


                        } catch (e: Exception) {
                            ErrorLogger.logException(e)
                        }
                    }
                }
                tvGoLive.setOnClickListener({ view: View? ->
                    onGoLiveClick(
                        liveCard, view!!
                    )
                })
            } else {
                tvGoLive.visibility = View.GONE
            }


            // Card click
            binding.layoutLiveCard.liveCardContainer.setOnClickListener({ view: View? ->
                onLiveCardClick(
                    liveCard,
                    view!!
                )
            })

            if (liveCard.emblem != null) {
                tvBottomText.visibility = View.VISIBLE
                // With both dates the range shows times only; with one date the date and time form
                // is used; otherwise the emblem text; otherwise the row is hidden.
                if (liveCard.emblem.startDateEpoch != null && liveCard.emblem.endDateEpoch != null) {
                    tvBottomText.text = formatDateRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch, DateUtils2.timeFormat
                    )
                } else if (liveCard.emblem.startDateEpoch != null || liveCard.emblem.endDateEpoch != null) {
                    tvBottomText.text = formatDateRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch
                    )
                } else if (!TextUtils.isEmpty(liveCard.emblem.text)) {
                    tvBottomText.text = liveCard.emblem.text
                } else {
                    tvBottomText.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(liveCard.emblem.iconUrl)) {
                    ivBottomText.visibility = View.VISIBLE
                    DimensionUtils.loadImageWithPlaceholder(
                        ivBottomText,
                        liveCard.emblem.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    ivBottomText.visibility = View.GONE
                }
            } else {
                tvBottomText.visibility = View.GONE
                ivBottomText.visibility = View.GONE
            }

            if (liveCard.emblem2 != null && !TextUtils.isEmpty(liveCard.emblem2.text)) {
                llLabel.visibility = View.VISIBLE
                tvLabel.text = liveCard.emblem2.text
                DimensionUtils.setTextColor(tvLabel, liveCard.emblem2.color, "#FFFFFF")
                // A malformed background colour is logged and the label keeps its background.
                try {
                    DimensionUtils.setDrawableColor(
                        llLabel.getBackground(),
                        Color.parseColor(liveCard.emblem2.bgColor)
                    )
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            } else {
                llLabel.visibility = View.GONE
            }

            // The right action block shows for editable cards or cards with a second emblem.
            if(liveCard.canEdit == AppConstants.CategorySelectionState.YES.value || liveCard.emblem2 != null) {
                llRightAction.visibility = View.VISIBLE
            }else{
                llRightAction.visibility = View.GONE
            }

            if(liveCard.canEdit == AppConstants.CategorySelectionState.YES.value || liveCard.canDelete  == AppConstants.CategorySelectionState.YES.value ||
                liveCard.canStartnew  == AppConstants.CategorySelectionState.YES.value ){
                ivDots.visibility = View.VISIBLE
            }else{
                ivDots.visibility = View.GONE
            }

            ivDots.visibility = View.GONE

        } else {
            binding.layoutLiveCard.liveCardContainer.visibility = View.GONE
        }
    }


    override fun onCouponsLoaded(isGuest: Boolean, couponsResponse: CourseCouponsModel?,courseId: Int) {
        // Clears loading first; ignores a null response or a detached view.
        presenter.setLoading(false)
        val data = couponsResponse ?: return
        if (!(presenter.isViewAttached())) return
        // The isGuest flag means a fresh list: label, list and selected validity prices are
        // written. Otherwise the page is merged into the existing list.
        if (isGuest) {
            data.data?.label?.let { labelModel ->
                if (labelModel.text == null) {
                    binding.layoutCouponLabel.visibility = View.GONE
                } else {
                    binding.ivCouponLabel.loadImage(
                        labelModel.image,
                        R.drawable.ic_promo_code_tag
                    )
                    binding.tvCouponLabel.text = labelModel.text
                    binding.tvCouponLink.text = labelModel.linkText
                    binding.tvCouponLink.applyTextColor(
                        labelModel.linkTextColor,
                        "#da4d26"
                    )
                }
            }
            val couponList = data.data?.couponsList ?: return
            // An empty list stops here, before any price is written.
            if (couponList.size<=0){
                return
            } else if (couponList.size==1){
                if (couponList[0].coupon != null && couponsAdapter2 != null) {
                    couponsAdapter2?.setCouponList(couponList)
                } else {
                    binding.rvCoupons.visibility = View.GONE
                }
            }else{
                couponsAdapter2?.setCouponList(couponList)
                // With several coupons the list scrolls to the top and the first one is selected.
                if (StringUtils.isGreaterThan(couponList.size, 0)) {
                    binding.rvCoupons.scrollToPosition(0)
                    couponsAdapter2?.setSelectedPosition(0)
                }
            }
            // The first coupon's prices go to the selected validity row.
            val coupon = couponList[0]
            val items = coupon.priceDetails ?: return
            val multipleValidityAdapterItems = HashMap<Int, ArrayList<CouponPriceDetail>>()
            // This is keyed by the selected validity row's position.
            multipleValidityAdapterItems.put(multipleValidityListAdapter.getSelectedPosition(),items)
            multipleValidityListAdapter?.updatePriceDetails(multipleValidityAdapterItems)
        } else {
            couponsAdapter2?.updateCouponList(data.data?.couponsList)
        }
    }

    private fun showGuestPricing() {
        with(binding) {
            overviewModel?.let { overviewModel ->
                overviewModel.overViewCourseModel?.let {
                    // Without guest pricing nothing changes.
                    val priceDetailsModel = it.priceDetailsForGuest ?: return
                    priceDetailsModel.couponsList?.let {
                        val coupon = it[0] ?: return@let
                        coupon.priceDetails?.let {
                            layoutGuestPrice.visibility = View.VISIBLE
                            // The last price entry is shown on its own, the rest go to the list
                            val priceDetail = it[it.size - 1]
                            tvPriceLabel.text = priceDetail.label
                            tvPriceValue.text = priceDetail.value
                            it.removeAt(it.lastIndex)
                            couponsAdapter?.updateList(it)
                        }
                    }
                    priceDetailsModel.label?.let {
                        // A submit button replaces the default buy buttons.
                        it.submitButton?.let { button ->
                            btnSubmit.text = button.text
                            layoutSubmit.visibility = View.VISIBLE
                            layoutDefaultButtons.visibility = View.GONE
                        }

                    }
                }
            }
        }
    }

    override fun openContentDetail(contentBaseModel: ContentBaseModel) {
        // Opens the content detail with request code 6008, passing the host's amount.
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.run {
            putExtra("PARAM_IS_DETAIL_VIEW", true)
            putExtra("PARAM_AMOUNT", listener?.getAmount())
            putExtra("PARAM_TITLE", contentBaseModel.name);
            putExtra("PARAM_CONTENT_MODEL", contentBaseModel);
            putExtra("PARAM_COURSE_ID", courseId)
        }
        startActivityForResult(intent, 6008)
    }


    private fun onReceiptClick(model: GetOverviewModel.OverViewModel) {
        // Downloads the receipt from the payment summary's URL.
        downloadReceipt(model.overViewCourseModel?.paymentSummary?.receiptUrl)
    }

    private fun onRecommendClick(model: GetOverviewModel.OverViewModel?) {
        // The recommend event carries id, name, status and coupon or viewed flags.
        val hashMap = hashMapOf<String, Any?>()
        hashMap["course_id"] = courseId
        model?.overViewCourseModel?.details?.name?.let {
            hashMap["course_name"] = it
        }
        getCourseStatus()?.let {
            hashMap["course_status"] = it
        }
        hashMap["has_coupon"] =
            model?.overViewCourseModel?.metadata?.hasCoupon.isTrue()
        hashMap["has_viewed"] = model?.overViewCourseModel?.metadata?.hasViewed.isTrue()
        AnalyticsTracker.trackEvent("course_recommend_click", hashMap, requireContext())
        startActivity(
            RecommendCourseActivity.createIntent(
                requireContext(),
                model?.overViewCourseModel?.metadata?.id ?: -1,
                model?.overViewCourseModel?.details?.name ?: "",
                model?.overViewCourseModel?.metadata?.recommendTitle,
                model?.overViewCourseModel?.metadata?.recommendMessage
            )
        )
    }

    private fun onShareClick(model: GetOverviewModel.OverViewModel?) {
        // When toShowShareObjects is true but socialLinks is null, nothing is shared and no fallback runs.
        if (model?.overViewCourseModel?.metadata?.toShowShareObjects.isTrue()) {
            model?.overViewCourseModel?.socialLinks?.let {
                listener?.shareSocialLinks(it)
            }
        } else {
            shareCourse(model?.overViewCourseModel?.details?.name.toString())
        }
    }

    private fun onInstallmentClick(model: GetOverviewModel.OverViewModel) {
        // Opens the installment button's deeplink when one exists.
        model.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.deeplink?.let {
            DeeplinkHelper.openDeeplink(
                requireContext(),
                it,
                null
            )
        }
    }

    // Opens the chat with the given user once camera and storage permissions are granted.
    private fun onChatClick(chatDisabled: Int, user: UserBaseModel?) {
        // Guests are sent to login. Others need storage and camera permission; request code 1
        // makes a later grant click the chat button again.
        if (chatDisabled.isTrue()) {
            onChatBlocked()
        } else if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && hasPermission("android.permission.CAMERA")) {
            val participant = DbParticipant()
            participant.name = user?.name
            user?.let { participant.userId = it.id }
            participant.imageUrl = user?.imageUrl
            startActivity(
                Intent(requireContext(), ChatWindowActivity::class.java)
                    .putExtra("Participant_Parcel", participant)
                    .putExtra("CONVERSATION_SOURCE", 3)
                    .putExtra("CONVERSATION_SOURCE_ID", courseId)
            )
        } else {
            askPermissions(
                1,
                *presenter.getPermissionItems("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
            )
        }
    }

    private fun onAgreeTermsClick() {
        trackCourseEvent("content_market_course_imported")
        // Importing requires the terms checkbox; the import event is tracked before the check.
        if (binding.agreeTermsCheckBox.isChecked) presenter.importCourse(courseId)
        else showToast(getString(R.string.agree_terms_conditions))
    }

    private fun onManageClick() {
        // Managing the course is handled by the host.
        listener?.manageCourse()
    }

    private fun onCloseSheetClick() {
        bottomSheetDialog?.dismiss()
    }

    private fun onDismissSheetClick() {
        bottomSheetDialog?.dismiss()
    }

    private fun onCancelSheetClick() {
        bottomSheetDialog?.dismiss()
    }

    private fun onDismissFirstSheet() {
        studentCouponSheet?.dismiss()
    }

    private fun onTipClick() {
        // Each info handler shows the sheet currently in the shared slot.
        bottomSheetDialog?.show()
    }

    private fun onNoticeClick() {
        bottomSheetDialog?.show()
    }

    private fun onHelpClick() {
        bottomSheetDialog?.show()
    }

    private fun onInfoClick(model: GetOverviewModel.OverViewModel) {
        model.overViewCourseModel?.details?.name?.let {
        }
        bottomSheetDialog?.show()
    }

    private fun onPermissionsClick(model: GetOverviewModel.OverViewModel) {
        // Editors open the permissions screen in edit mode (1), others in view mode (0), both with
        // request code 12323 on the activity; a course without a name opens nothing.
        if (model.overViewCourseModel?.metadata?.canEditPermissions == 1) {
            model.overViewCourseModel?.details?.name?.let {
                CourseResellPermissionsActivity.createIntent(
                    requireContext(),
                    courseId,
                    it,
                    getString(R.string.edit_permissions),
                    model.overViewCourseModel?.createdBy?.sharedPermissions!!,
                    1
                )?.let { intent -> activity?.startActivityForResult(intent, 12323) }
            }
        } else {
            model.overViewCourseModel?.details?.name?.let {
                CourseResellPermissionsActivity.createIntent(
                    requireContext(),
                    courseId,
                    it,
                    getString(R.string.view_permissions),
                    model.overViewCourseModel?.createdBy?.sharedPermissions!!,
                    0
                )?.let { intent -> activity?.startActivityForResult(intent, 12323) }
            }
        }
    }

    private fun onDismissSecondSheet() {
        couponSheet?.dismiss()
    }

    private fun onSkipSheetClick() {
        // Closes the reseller coupons sheet.
        couponsSheet?.dismiss()
    }

    private fun onPurchaseClick() {
        // Students fetch the first coupon page, then the sheet opens.
        presenter.fetchCoupons(
            true,
            courseId,
            overviewModel?.overViewCourseModel?.multipleValiditySelected.isTrue(),
            -1,
            overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        studentCouponSheet?.show()
    }

    private fun onPublishClick(model: GetOverviewModel.OverViewModel?) {
        // Only courses with canPublishCourse 1 can be published; others get a toast.
        if (model?.overViewCourseModel?.metadata?.canPublishCourse == 1) listener?.publishCourse()
        else showToast(getString(R.string.only_owner_can_publish_this_course))
    }

    private fun onFreeContentViewed(properties: HashMap<String, Any?>) {
        // Tracks the view, then opens the free-content folder.
        AnalyticsTracker.trackEvent("course_free_content_view", properties, requireContext())
        openContent()
    }

    private fun toggleFreeContent(showAll: Boolean, properties: HashMap<String, Any?>) {
        binding.apply {
            // An open list closes with the arrow rotating back to 0; a closed list opens with the
            // arrow turned to 180 and, when more content exists, the view-all link.
            if (freeContentRecyclerView.visibility == View.VISIBLE) {
                animateView(ivFreeContentDropDown, ivFreeContentDropDown.rotation, 0F)
                freeContentRecyclerView.visibility = View.GONE
                if (showAll) viewAllTextView.visibility = View.GONE
            } else {
                animateView(
                    ivFreeContentDropDown,
                    ivFreeContentDropDown.rotation,
                    180F
                )
                freeContentRecyclerView.visibility =
                    View.VISIBLE
                if (showAll) {
                    viewAllTextView.visibility =
                        View.VISIBLE
                    viewAllTextView.setOnClickListener {
                        onFreeContentViewed(
                            properties
                        )
                    }
                }
            }
        }
    }



    private fun onLiveClassDeleteClicked(model: UpcomingLiveModel, v: View) {
        // Shows the delete confirmation and tracks the tap.
        showDeleteLiveClassDialog(model)
        trackCourseAction(
            "live_class_delete_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    private fun onFacultiesClicked(v: View) {
        // Request code 112 makes onActivityResult refresh the overview after faculty changes.
        val intent = Intent(context, StoreFacultiesActivity::class.java)
        intent.putExtra("param_course_id", courseId)
        startActivityForResult(intent, 112)
    }

    private fun onCloseLiveSheetClicked(v: View) {
        bottomSheetDialog?.cancel()
    }

    private fun onViewAllRenleRelClicked(v: View) {
        // The sheet is built before the presenter fetches, so the results have views to fill.
        showUpcomingLiveSheet()
        presenter.fetchUpcomingRenleRel(true, courseId, null)
        AnalyticsTracker.logEvent(
            "live_class_view_all_details",
            HashMap<String, Any>(),
            requireContext()
        )
    }

    private fun onCouponActionClicked(editTextView: TextView, couponsList: CourseCouponsModel, v: View) {
        // The action view's own text picks apply or remove, so CouponCodeWatcher's label decides
        // what a tap does.
        val text = editTextView.text.toString()
        val isApply = text.equals(getString(R.string.apply_caps), true)
        if (isApply) {
            try {
                val props = HashMap<String, Any>()
                props["course_id"] = courseId
                couponsList.data?.label?.code?.let { props["coupon_code"] = it }
                props["coupon_name"] = couponsList.data?.label?.text ?: ""
                AnalyticsTracker.logEvent(
                    "course_coupon_applied",
                    props,
                    requireContext()
                )
            } catch (e: Exception) {
            }

            // A blank code shows a toast; otherwise the code is applied and the field is rewritten
            // in upper case.
            if (!couponCodeEditText?.text.toString().isBlank()) {
                presenter.applyCoupon(
                    couponCodeEditText?.text.toString(),
                    courseId,
                    courseName
                )
                couponCodeEditText?.setText(couponCodeEditText?.text.toString().uppercase(Locale.getDefault()))
                couponCodeEditText?.setSelection(couponCodeEditText?.text.toString().length)
            } else {
                showToast(getString(R.string.enter_coupon_code))
            }
        } else if (text.equals(getString(R.string.remove_caps), true)) {
            try {
                val props = HashMap<String, Any>()
                props["course_id"] = courseId
                couponsList.data?.label?.code?.let { props["coupon_code"] = it }
                AnalyticsTracker.logEvent(
                    "course_coupon_removed",
                    props,
                    requireContext()
                )
            } catch (e: Exception) {
            }

            val label = couponsList.data?.label
            // Removal needs both the code and the redeem id.
            if (label?.code != null && label.redeemId != null) {
                presenter.removeCoupon(
                    label.code!!,
                    label.redeemId!!
                )
                couponCodeEditText?.setText(couponCodeEditText?.text.toString().uppercase(Locale.getDefault()))
                couponCodeEditText?.setSelection(couponCodeEditText?.text.toString().length)
            }
        }
    }

    // Shows the live action label matching the user's role.
    private fun showLiveActionLabels(actionView: TextView, hintView: TextView) {
        // Both views are shown; students get the join label, tutors the go-live label, and other
        // roles keep the current text.
        actionView.visibility = View.VISIBLE
        hintView.visibility = View.VISIBLE
        if (presenter.isStudent()) {
            actionView.text = getString(R.string.join_now).uppercase(Locale.getDefault())
            hintView.text = getString(R.string.click_on_join_now)
        } else if (presenter.isTutor()) {
            actionView.text = getString(R.string.go_live).uppercase(Locale.getDefault())
            hintView.text = getString(R.string.click_on_go_live)
        }
    }

    private fun onCouponItemClicked(action: String, label: CouponLabelModel?, v: View) {
        // The remove text removes the applied coupon; any other text lists coupons and opens the
        // student sheet.
        val isApplyResult = action.equals(getString(R.string.remove_caps), true)

        if (isApplyResult) {
            try {
                val props = HashMap<String, Any>()
                props["course_id"] = courseId
                label?.text?.let { props["coupon_code"] = it }
                AnalyticsTracker.logEvent(
                    "course_coupon_removed",
                    props,
                    requireContext()
                )
            } catch (e: Exception) {
            }

            // Removal uses the label text as the code.
            if (label?.text != null && label.redeemId != null) {
                presenter.removeCoupon(label.text!!, label.redeemId!!)
            }
        } else {
            val couponsProps = HashMap<String, Any>().apply {
                put("course_id", courseId)
            }
            AnalyticsTracker.logEvent(
                "course_coupons_list_view",
                couponsProps,
                requireContext()
            )

            presenter.fetchCoupons(
                true,
                courseId,
                overviewModel?.overViewCourseModel?.multipleValiditySelected.isTrue(),
                -1,
                overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
            )
            studentCouponSheet?.show()
        }
    }

    private fun onActionSheetCloseClicked(v: View) {
        actionSheet?.dismiss()
    }

    private fun onLiveClassEditClicked(optionsPopup: PopupWindow, model: UpcomingLiveModel, allowDuplicate: Int, v1: View) {
        // The allowDuplicate parameter carries the list position and is passed to openLiveClass as
        // such.
        optionsPopup.dismiss()
        openLiveClass(model, allowDuplicate)
        trackCourseAction(
            "live_class_edit_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    private fun onRefreshRequested() {
        // Pull to refresh is ignored while a load is running.
        if (!isLoading()) {
            refreshCourse()
        }
    }

    private fun onLiveClassDuplicateClicked(optionsPopup: PopupWindow, model: UpcomingLiveModel, v1: View) {
        optionsPopup.dismiss()
        trackCourseAction(
            "live_class_duplicate_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
        duplicateLiveClass(model)
    }

    private fun onLiveClassDeletePopupClicked(optionsPopup: PopupWindow, model: UpcomingLiveModel, v1: View) {
        optionsPopup.dismiss()
        showDeleteLiveClassDialog(model)
        trackCourseAction(
            "live_class_delete_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    private fun onLiveClassShareClicked(model: UpcomingLiveModel, shareView: View) {
        // Closes the shared-slot sheet, then shares the class link.
        bottomSheetDialog?.cancel()
        ShareUtils.getInstance().shareText(requireContext(), model.shareLink)

        trackCourseAction(
            "live_class_share_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    private fun onRechargeSheetCloseClicked(sheet: BottomSheetDialog, v: View) {
        sheet.dismiss()
    }

    private fun onRechargeClicked(liveCard: BatchDetailsModel.LiveCard, sheet: BottomSheetDialog, v: View) {
        // Recharge opens only when the card allows it; the sheet closes either way.
        if (liveCard.showRechargeButton == 1) {
            val intent = Intent(requireContext(), SmsRechargeActivity::class.java).putExtra("live", true)
            startActivity(intent)
        }
        sheet.dismiss()
    }

    private fun onRotationUpdate(target: View, it: ValueAnimator) {
        // The animated value is always a Float because the animator was built with ofFloat.
        target.rotation = it.animatedValue as Float
    }

    private fun onLiveCardPrimaryClicked(card: BatchDetailsModel.LiveCard, v: View) {
        // Eligible users follow the first CTA's deeplink; live-session screens open directly with
        // the course name. Ineligible users get the eligibility sheet.
        if (card.isLiveClassEligible.isTrue()) {
            val deeplink = card.cta1.deeplink
            if (deeplink != null) {
                when (deeplink.screen) {
                    "AGORA_LIVE", "AGORA_NEW" -> {
                        val intent = DeeplinkHelper.getDeeplinkIntent(requireContext(), deeplink)
                        startActivity(
                            intent?.putExtra("PARAM_BATCH_NAME", arguments?.getString(PARAM_COURSE_NAME))
                        )
                    }
                    else -> {
                        val context = requireContext()
                        deeplink.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                        DeeplinkHelper.openDeeplink(context, deeplink)
                    }
                }
            }
        } else {
            showLiveClassRechargeSheet(card)
        }
    }

    private fun onLiveCardSecondaryClicked(card: BatchDetailsModel.LiveCard, v: View) {
        // Same routing as the primary CTA, using the second CTA's deeplink.
        if (card.isLiveClassEligible.isTrue()) {
            val deeplink = card.cta2.deeplink
            if (deeplink != null) {
                when (deeplink.screen) {
                    "AGORA_LIVE", "AGORA_NEW" -> {
                        val intent = DeeplinkHelper.getDeeplinkIntent(requireContext(), deeplink)
                        startActivity(
                            intent?.putExtra("PARAM_BATCH_NAME", arguments?.getString(PARAM_COURSE_NAME))
                        )
                    }
                    else -> {
                        val context = requireContext()
                        deeplink.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                        DeeplinkHelper.openDeeplink(context, deeplink)
                    }
                }
            }
        } else {
            showLiveClassRechargeSheet(card)
        }
    }




    fun onGoLiveClick(card: BatchDetailsModel.LiveCard, view: View) {

        // Tracked only when the presenter allows event tracking.
        if (presenter.shouldTrackEvents()) {
            val eventProperties = HashMap<String, Any>()
            eventProperties["course_id"] = courseId
            overviewModel?.getOverViewCourseModel()?.getDetails()?.name?.let {
                eventProperties["course_name"] = it
            }
            AnalyticsTracker.trackEvent("course_go_live", eventProperties, requireContext())
        }

        if (StringUtils.isEnabled(card.isLiveClassEligible)) {
            if (card.cta.getDeeplink() != null) {

                // An existing session is marked in the deeplink's third parameter before it is
                // opened.
                if (card.cta.isExistingSession() == AppConstants.CategorySelectionState.YES.value) {
                    card.cta.getDeeplink()!!.paramThree = card.cta.isExistingSession().toString()
                }

                card.cta.getDeeplink()?.let {
                    val screen = it.screen
                    if (screen == "AGORA_LIVE" || screen == "AGORA_NEW") {
                        startActivity(
                            DeeplinkHelper.getDeeplinkIntent(requireContext(), it)
                                ?.putExtra("PARAM_BATCH_NAME", arguments?.getString(PARAM_COURSE_NAME))
                        )
                    } else {
                        it.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                        DeeplinkHelper.navigateTo(requireContext(), it)
                    }
                }
            }
        } else {
            // Ineligible users get the eligibility sheet.
            showBuyBottomSheet(card)
        }
    }

    fun onInstallmentEmblemClick(eventProperties: HashMap<String, Any?>, installmentEmblem: GetOverviewModel.InstallmentEmblem?, view: View) {
        // Tracks the installment tap with the bind's analytics bundle, then opens the emblem's
        // deeplink.
        AnalyticsTracker.trackEvent("course_pay_via_installments", eventProperties, requireContext())

        installmentEmblem?.getDeeplink()?.apply {
            this.let {
                DeeplinkHelper.openDeeplink(requireContext(), it, null)
            }
        }
    }

    fun onLiveCardClick(card: BatchDetailsModel.LiveCard, view: View) {
        // Cards without a CTA ignore taps.
        if (card.cta != null) {
            if (StringUtils.isEnabled(card.isLiveClassEligible)) {
                if (card.cta.getDeeplink() != null) {
                    card.cta.getDeeplink()?.let {
                        val screen = it.screen
                        if (screen == "AGORA_LIVE" || screen == "AGORA_NEW") {
                            startActivity(
                                DeeplinkHelper.getDeeplinkIntent(requireContext(), it)
                                    ?.putExtra("PARAM_BATCH_NAME", arguments?.getString(PARAM_COURSE_NAME))
                            )
                        } else {
                            it.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                            DeeplinkHelper.navigateTo(requireContext(), it)
                        }
                    }
                }
            } else {
                showBuyBottomSheet(card)
            }
        }
    }

    fun onCertificatesClick(certificateDetail: GetOverviewModel.CertificateDetail?, view: View) {
        // Opens the certificate deeplink when present.
        certificateDetail?.deeplink?.apply {
            DeeplinkHelper.openDeeplink(requireContext(), this, null)
        }
    }

    fun onInstallmentsClick(eventProperties: HashMap<String, Any?>, installmentsData: GetOverviewModel.InstallmentsData?, view: View) {
        AnalyticsTracker.trackEvent("course_pay_via_installments", eventProperties, requireContext())

        installmentsData?.deeplink?.apply {
            DeeplinkHelper.openDeeplink(requireContext(), this, null)
        }
    }

    fun onInstallmentInfoClick(installmentsData: GetOverviewModel.InstallmentsData?, view: View) {
        installmentsData?.deeplink?.apply {
            DeeplinkHelper.openDeeplink(requireContext(), this, null)
        }
    }

    fun onShareButtonClick(model: GetOverviewModel.OverViewModel?, view: View) {

        val socialClick = model?.getOverViewCourseModel()?.getMetadata()?.getToShowShareObjects()
        // With share objects enabled the host shows social links; otherwise the course is shared
        // through the messaging helper with the stored purchase state.
        if (StringUtils.isEnabled(socialClick)) {
            model?.getOverViewCourseModel()?.getSocialLinks()?.let {
                courseAmountProvider?.showSocialShare(it)
            }
        } else {
            val shareFromEventProperties = HashMap<String, Any>()
            shareFromEventProperties["share_from"] = "WhatsApp Share"
            shareFromEventProperties["course_id"] = courseId
            shareFromEventProperties["course_name"] = model?.getOverViewCourseModel()?.getDetails()?.name.toString()
            AnalyticsTracker.trackEvent("course_share_click", shareFromEventProperties, requireContext())

            ShareUtils.getInstance().shareOnWhatsApp(isFirstLoad, model?.getOverViewCourseModel()?.getDetails()?.name, model?.getOverViewCourseModel()?.getDetails()?.shareUrl, requireContext())
        }
    }

    // Physical deliveries first ask for an address; otherwise checkout starts directly.
    fun getEnrollOnClick(position: Int, view: View) {
        // Physical deliveries ask for an address with request code 123; otherwise the shared sheet
        // closes and checkout starts with the coupon fragment flag set.
        val isPhysicalDeliveryEnabled =
            StringUtils.isEnabled(overviewModel?.getOverViewCourseModel()?.getPhysicalShipment()?.isPhysicalDeliveryEnabled())

        if (isPhysicalDeliveryEnabled) {

            val intent = Intent(
                requireContext(),
                if (StringUtils.isNullOrZero(addressId)) AddAddressActivity::class.java
                else EditDeleteAddressActivity::class.java
            )

            overviewModel?.getOverViewCourseModel()?.getStates()?.let {
                intent.putExtra("STATE_ADDRESS", Gson().toJson(overviewModel?.getOverViewCourseModel()?.getStates()))
            }
            intent.putExtra("IS_BUY_PROCESS", true)

            startActivityForResult(intent, 123)
        } else {
            bottomSheetDialog?.dismiss()
            proceedCheckout(position, true, false)
        }
    }

    fun openCouponsSheet(view: View) {
        // Shows the sheet, then expands it and removes its peek height.
        couponsSheet?.show()
        bottomSheetBehavior?.setState(3)
        bottomSheetBehavior?.setPeekHeight(0)
    }

    fun onBottomSheetCancelClick(view: View) {
        bottomSheetDialog?.dismiss()
    }

    fun getDefaultShareButtonClick(model: GetOverviewModel.OverViewModel?, view: View) {
        val shareFromEventProperties = HashMap<String, Any>()
        shareFromEventProperties["share_from"] = "Default Share"
        shareFromEventProperties["course_id"] = courseId
        shareFromEventProperties["course_name"] = model?.getOverViewCourseModel()?.getDetails()?.name.toString()
        AnalyticsTracker.trackEvent("course_share_click", shareFromEventProperties, requireContext())

        // An empty share URL is passed as an empty string.
        ShareUtils.getInstance().shareLink(requireContext(), model?.getOverViewCourseModel()?.getDetails()?.shareUrl ?: "", null)
    }

    // Guests are sent to login; others expand or collapse the description.
    fun getReadMoreOnClick(isGuest: Int, view: View) {
        // The text is set from the state before the toggle, then the description toggles.
        if (StringUtils.isEnabled(isGuest)) {
            openLoginRegistration()
        } else {
            with(binding) {
                if (descriptionView.isCollapsed()) {
                    readMoreText.setText(getString(R.string.read_less))
                } else {
                    readMoreText.setText(getString(R.string.read_more))
                }
                descriptionView.toggle()
            }
        }
    }

    fun getUpcomingToggleOnClick(button: CompoundButton, isChecked: Boolean) {
        // Only wired once the upcoming sheet exists, so the progress bar is set by then.
        upcomingProgressBar.visibility = View.VISIBLE
        presenter.toggleUpcomingContent(
            true,
            courseId,
            isChecked
        )
    }

    fun getSeeAllOnClick(isGuest: Int, view: View) {
        // Guests cannot open the content tab.
        if (!StringUtils.isEnabled(isGuest)) {
            courseAmountProvider?.showContentTab()
        }
    }

    fun onBottomSheetCloseClick(view: View) {
        bottomSheetDialog?.dismiss()
    }

    fun getContentCardOnClick(isGuest: Int, eventProperties: HashMap<String, Any?>, view: View) {
        // Guests are tracked and sent to login; members are tracked with the bind's bundle and
        // switch to the content tab.
        if (StringUtils.isEnabled(isGuest)) {
            try {
                val properties = HashMap<String, Any>()
                properties["screen_name"] = "course"
                AnalyticsTracker.trackEvent("guest_check_content_click", properties, requireContext())
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            openLoginRegistration()
        } else {
            AnalyticsTracker.trackEvent("course_all_course_content_click", eventProperties, requireContext())
            courseAmountProvider?.showContentTab()
        }
    }

    fun getRestrictionsClickListener(displayRestriction: Boolean, sampleRestricitons: GetOverviewModel.SamplingData?, restrictions: GetOverviewModel.VideoRestrictionModel?, view: View) {

        // The bind-time flag stops taps when there is nothing to show.
        if (!displayRestriction) return

        val hints = ArrayList<String>()

        // The sampling hint is added only when sampling is enabled.
        if (StringUtils.isEnabled(sampleRestricitons?.isEnabled()) && sampleRestricitons != null) {
            sampleRestricitons.hintText?.let { hints.add(it) }
        }

        showRecipientList(restrictions?.getRestrictionTexts() ?: emptyList(), hints)
    }

    fun onLiveCardActionClick(card: BatchDetailsModel.LiveCard, view: View) {
        if (card.cta.getDeeplink() != null) {
            DeeplinkHelper.openDeeplink(requireContext(), card.cta.getDeeplink()!!, null)
        }
    }

    fun getDisclaimerClickListener(displayRestriction: Boolean, info: GetOverviewModel.VideoDisclaimerModel?, view: View) {
        // Shows the views and duration restrictions, each when present.
        if (!displayRestriction) return

        val viewsInfo = ArrayList<GetOverviewModel.OverviewRestrictionInfoModel>()
        info?.getRestrictionViewsModel()?.let { viewsInfo.add(it) }
        info?.getRestrictionDurationModel()?.let { viewsInfo.add(it) }

        showRestrictionsSheet(viewsInfo)
    }

    fun onLiveCardDeeplinkClick(card: BatchDetailsModel.LiveCard, view: View) {
        if (card.cta != null && card.cta.getDeeplink() != null) {
            DeeplinkHelper.openDeeplink(requireContext(), card.cta.getDeeplink()!!, null)
        }
    }

    fun onCallCreatorClick(model: GetOverviewModel.OverViewModel, view: View) {
        // Calls the creator's number from the stored model.
        ErrorLogger.callPhoneNumber(requireContext(), model.getOverViewCourseModel()?.getCreatedBy()?.phoneNumber)
    }

    // Members the slices call under other names.

    fun getCourseStatus(): String? = getCourseTag()

    /**
     * Course events share the store event's properties.
     */
    private fun trackCourseEvent(event: String) = trackStoreEvent(event)

    /**
     * Loading state comes from the presenter.
     */
    override fun isLoading() = presenter.isLoading()

    private fun showLiveClassRechargeSheet(card: BatchDetailsModel.LiveCard) = showLiveClassEligibilitySheet(card)

    private fun showBuyBottomSheet(card: BatchDetailsModel.LiveCard) = showLiveClassEligibilitySheet(card)

    /** The selling price is set with the course's plans, which the host's manage screen edits. */
    private fun onSetSellingPriceClick(v: View) {
        // The host's manage screen handles the selling price.
        listener?.manageCourse()
    }

    /** Chat is closed to guests: they are sent to sign up. */
    private fun onChatBlocked() = openLoginRegistration()

    /**
     * The swipe flag is not used when opening the test.
     */
    private fun handleTestClick(content: ContentBaseModel, isSwipeTestEnabled: Boolean) = openTest(content, false)

    /**
     * Stream errors are only logged.
     */
    private fun ignoreError(e: Throwable) = ErrorLogger.logError(e)

    private fun ignoreErrorAlt(e: Throwable) = ErrorLogger.logError(e)

    /** Hands the test partner's access check back to the screen, on the main thread. */
    private class TestbookResultCallback(private val fragment: CourseOverviewFragment) :
        (Resource<Pair<Boolean, ContentBaseModel>>) -> Unit {
        // The result is posted to the main looper and dropped if the fragment is no longer added.
        override fun invoke(result: Resource<Pair<Boolean, ContentBaseModel>>) {
            Handler(Looper.getMainLooper()).post { if (fragment.isAdded) fragment.handleContentState(result) }
        }
    }

    /** The coupon-applied dialog only closes. */
    private class CouponAppliedListener : ConfirmDialog.ConfirmListener {
        /**
         * Both buttons only close the dialog.
         */
        override fun onPositiveClick(i: Int) {}
        override fun onNegativeClick(i: Int) {}
    }

    /** Cancels a content's offline download once the user confirms. */
    private class OfflineDownloadCallback(
        private val dialog: VisibilityDialog,
        private val fragment: CourseOverviewFragment,
        private val contentId: Int,
        private val content: ContentBaseModel,
        private val renderersFactory: RenderersFactory,
        private val deleting: Boolean
    ) : VisibilityDialog.VisibilityListener {
        /**
         * The download record is deleted and the rows redrawn; the dialog is left to close itself.
         */
        override fun onPositiveClick() {
            fragment.dataManager.deleteDownload(contentId.toString())
            fragment.adapter?.notifyDataSetChanged()
        }

        override fun onNegativeClick() {
            // Declining only closes the dialog.
            dialog.dismiss()
        }
    }

    /** Shows remove while the field holds the applied coupon's code, apply otherwise. */
    private class CouponCodeWatcher(
        private val appliedCode: String,
        private val actionView: TextView,
        private val coupons: CourseCouponsModel,
        private val fragment: CourseOverviewFragment
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Shows remove only when a redeem id exists and the text equals the applied code, ignoring
         * case. For example, "new20" against "NEW20" shows remove and "NEW2" shows apply.
         */
        override fun afterTextChanged(s: Editable?) {
            val applied = coupons.data?.label?.redeemId != null && s.toString().equals(appliedCode, true)
            actionView.text = fragment.getString(if (applied) R.string.remove_caps else R.string.apply_caps)
        }
    }
}
