package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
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
import app.analytics.AnalyticsTracker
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
import app.liveclass.BatchCardController
import app.liveclass.CourseTabsAdapter
import app.ui.helpers.DateUtils2
import app.ui.helpers.ErrorLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

/**
 * Shows the overview of a store course: details, pricing, installments, certificates,
 * coupons, live classes and the purchase actions.
 */
class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback, CouponsAdapter.LiveClassListener, CouponController.CouponListener, ShareController.ShareListener, CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {
    /**
     * Adapter for the free content list. It is rebuilt on each overview that has free content.
     */
    private var adapter: CourseFreeContentAdapter? = null
    private var addressId: Int? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var courseAdapter: CourseFooterAdapter? = null
    private var couponCodeAdapter: CouponController? = null
    private var couponCodeEditText: EditText? = null
    private var couponDialog: CourseTabsAdapter? = null
    private var couponSheet: BottomSheetDialog? = null
    /**
     * Holds the id of the selected validity, or -1 when none is selected.
     */
    private var couponState = 0
    private var descriptionExpanded = false

    @Inject
    lateinit var dataManager: DataManager
    private var isFirstLoad = false
    private var isFlagged = false

    /**
     * Exposed as a plain field. While true, the next overview sends the course click event.
     */
    @JvmField
    var isVisibleToUser = false
    private var lastPosition = 0
    var listener: CourseAmountProvider? = null
    private lateinit var multipleValidityListAdapter: MultipleValidityAdapter
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var batchName: String? = null
    private var courseName: String? = null
    private var couponsAdapter: OfflineHelper? = null
    private var disposables: CompositeDisposable? = null
    private var isSwipeEnabled: Boolean? = null
    private var offlineManager: OfflineManager? = null
    private var pendingContent: ContentBaseModel? = null
    private var pendingCount: Int? = null
    private var selectedContent: ContentBaseModel? = null
    private var selectedState: GetOverviewModel.States? = null
    private var shareUrl: String? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var bottomLayout: LinearLayout? = null
    private var upcomingSheetRecyclerView: RecyclerView? = null
    private var upcomingBottomSheetLiveAdapter: BatchCardController? = null
    private var couponSheets: BottomSheetDialog? = null
    private var couponItemsContainer: LinearLayout? = null
    private lateinit var binding: CourseOverviewBinding

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    private var contentAdapter: ShareController? = null
    var courseId = 0

    /**
     * Starting couponState at -1 marks no validity as selected, and starting isVisibleToUser true
     * lets the first overview send the click event.
     */
    init {
        this.couponState = -1
        this.isVisibleToUser = true
        this.lastPosition = 0
    }

    companion object {
        /**
         * Only the course id and name go into the arguments, under the keys PARAM_COURSE_ID and
         * PARAM_COURSE_NAME.
         */
        fun newInstance(courseId: Int, flag: Boolean, courseName: String?): CourseOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Binds a course overview to every section of the screen. A null model hides most sections and
     * leaves others as they were. savedSelectedState supplies the state name shown in the
     * selector.
     */
    @SuppressLint("SetTextI18n")
    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States) {
        // The content layout and its divider show only when isPhysicalDeliveryEnabled equals 2.
        val crash_eliminateZ = overViewModel?.overViewCourseModel?.metadata?.isPhysicalDeliveryEnabled == 2
        this.binding.layoutCourseContent.visibility = crash_eliminateZ.asBoolean().toVisibility()
        this.binding.dividerCourseContent.visibility = crash_eliminateZ.asBoolean().toVisibility()
        binding.layoutCourseOverview.visibility = View.VISIBLE
        binding.layoutEmptyState.llEmptyState.visibility = View.GONE
        this.overviewModel = overViewModel
        // isVisibleToUser starts true, so the click event is sent on the first overview only. It
        // is cleared right after, so later reloads send no event.
        if (this.isVisibleToUser) {
            trackCourseEvent("content_market_particular_course_clicked")
        }
        this.isVisibleToUser = false
        this.binding.shimmerLayout.e()
        this.binding.shimmerLayout.visibility = View.GONE
        overViewModel?.overViewCourseModel?.metadata?.let { metaData ->
            listener?.showMetadata(metaData, overViewModel)
            binding.ivFeatured.visibility =
                if (metaData.isFeatured == AppConstants.CategorySelectionState.YES.value) View.VISIBLE else View.GONE
        }

        val bundle: HashMap<String, Any?> = HashMap()
        // Analytics values are built inside try/catch, so a failure here is logged and never stops
        // the rendering below.
        try {
            bundle["course_id"] = courseId
            bundle["course_name"] = overViewModel?.overViewCourseModel?.details?.name ?: ""
            overViewModel?.overViewCourseModel?.priceDetails?.coursePrice?.let {
                bundle["course_price"] = it.toFloat()
            }
            val totalAmount = overViewModel?.overViewCourseModel?.priceDetails?.totalPayableAmount
            // totalPayableAmount is in hundredths. For example, 49900 is sent as 499.0, and a null
            // amount is sent as 0.0. course_price is sent without that division.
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

        val showSignUp: Int = overViewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1
        val goLiveCard: BatchDetailsModel.LiveCard? = overViewModel?.overViewCourseModel?.goLiveCard
        bindLiveCard(goLiveCard)
        // The plain live card is bound only when the go-live card did not make the new live-stream
        // layout visible. bindLiveCard must therefore run first.
        if (binding.llLiveStreamNew.llLiveStreamNew.visibility != View.VISIBLE) {
            val liveCard: BatchDetailsModel.LiveCard? = overViewModel?.overViewCourseModel?.liveCard
            bindLiveCard2(liveCard)
        }
        val liveCard3: BatchDetailsModel.LiveCard? = overViewModel?.overViewCourseModel?.zoomLiveCard
        bindLiveCard3(liveCard3)
        this.isFirstLoad =
            overViewModel?.overViewCourseModel?.metadata?.isPurchased == AppConstants.CategorySelectionState.YES.value
        val upcomingRenleRel: ArrayList<UpcomingLiveModel>? =
            overViewModel?.overViewCourseModel?.upcomingRenleRel?.upcomingRenleRel
        // The upcoming section shows only for a non-empty list. View all additionally needs more
        // than one class and the enabled flag.
        this.binding.layoutUpcomingLive.llUpcomingLive.visibility = (!upcomingRenleRel.isNullOrEmpty()).toVisibility()
        overViewModel?.overViewCourseModel?.upcomingRenleRel?.let { upcomingRenleRel2 ->
            this.binding.layoutUpcomingLive.tvUpcomingTitle.text = upcomingRenleRel2.text
            this.binding.layoutUpcomingLive.tvUpcomingSubtitle.text = upcomingRenleRel2.subText
            upcomingRenleRel2.upcomingRenleRel?.let {
                val z3: Boolean =
                    it.size > 1 && upcomingRenleRel2.isViewAllEnabled == AppConstants.CategorySelectionState.YES.value
                this.binding.layoutUpcomingLive.tvViewAll.visibility = z3.toVisibility()
                this.couponDialog?.setUpcomingRenleRel(true, isFirstLoad, it)
            }
        }

        val coownerMeta: GetOverviewModel.CoownerMeta? = overViewModel?.overViewCourseModel?.coownerMeta
        if (coownerMeta != null) {
            binding.tvCoownerHeader.text = coownerMeta.header
            binding.ivCoownerNew.visibility = (coownerMeta.isNew == true).toVisibility()
        }

        val coownerList = overViewModel?.overViewCourseModel?.coownerList
        // A non-null coowner list replaces the adapter's items. Only a null list hides the
        // section, so an empty list still leaves it visible.
        if (coownerList != null) {
            contentAdapter?.clear()
            contentAdapter?.setItems(requireContext(), coownerList)
        } else {
            binding.llCoowners.visibility = View.GONE
            binding.viewCoownersDivider.visibility = View.GONE
        }

        val likesInfo = overViewModel?.overViewCourseModel?.likes
        // Likes need both an icon and a value other than empty or "0". With an icon but a null
        // value, the views keep their previous visibility.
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
        if (label == null) {
            binding.layoutLabel.visibility = View.GONE
            binding.tvLabel.visibility = View.GONE
        } else {
            val text: String = label.text
            if (SearchUtils.isTextNotEmpty(text)) {
                binding.tvLabel.visibility = View.VISIBLE
                binding.tvLabel.text = label.text
                val textColor = label.txtColor
                // Only non-empty colours reach Color.parseColor, which throws on a string it
                // cannot parse.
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

        overViewModel?.overViewCourseModel?.importInfo?.let {
            if (it.text.isNotEmpty()) {
                binding.llImportInfo.visibility = View.VISIBLE
                binding.tvImportInfo.text = it.text
            } else {
                binding.llImportInfo.visibility = View.GONE
            }
        }

        overViewModel?.overViewCourseModel?.categories?.let {
            // Each category and sub-category name is followed by one space, so "Science" with
            // sub-category "Physics" gives "Science Physics ".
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
                // The card list is copied into a new ArrayList before being handed to the adapter.
                this.courseAdapter?.setItems(ArrayList<CourseFooterModel>(cardData))
                this.binding.layoutCardData.visibility = View.VISIBLE
            } else {
                this.binding.layoutCardData.visibility = View.GONE
            }
        }

        overViewModel?.overViewCourseModel?.let {
            val states: List<GetOverviewModel.States?>? = it.states
            // Several steps below write llStateSelection's visibility, and the last write wins. It
            // starts as "states present", then becomes "physical delivery enabled and reseller".
            // It is hidden when a shipment address is shown to a reseller, and hidden again when a
            // state of purchase exists or the organization is international. Keep these steps in
            // this order.
            binding.llStateSelection.visibility = (!states.isNullOrEmpty()).toVisibility()
        }
        this.selectedState = savedSelectedState

        // The selector shows the saved state's name here. With physical delivery enabled, the text
        // is replaced below by the address prompt.
        if (!TextUtils.isEmpty(savedSelectedState.name)) {
            val format: String =
                String.format(getString(R.string.purchasing_in), this.selectedState?.name)
            binding.tvStateSelection.text = format
        }

        val physicalShipment = overViewModel?.overViewCourseModel?.physicalShipment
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
                binding.tvStateSelection.text = getString(R.string.select_address)

                binding.layoutPhysicalShipment.tvTentativeDelivery.visibility =
                    it.tentativeDeliveryDays.hasValue().toVisibility()
            }
            // The state selector is shown only for resellers of courses with physical delivery.
            binding.llStateSelection.visibility =
                (it.isPhysicalDeliveryEnabled.isYes() && presenter.isReseller()).toVisibility()
        }

        // addressId is cleared on every load. It is set again only when a reseller has a shipment
        // address, so an id from an earlier overview is never reused.
        addressId = null
        binding.layoutShipmentAddress.llShipmentAddress.visibility = View.GONE
        overViewModel?.overViewCourseModel?.userShipmentAddress?.let {
            if (presenter.isReseller()) {
                binding.layoutShipmentAddress.llShipmentAddress.visibility = View.VISIBLE
                binding.llStateSelection.visibility = View.GONE

                binding.layoutShipmentAddress.tvPhoneNumber.text = it.phoneNumber
                binding.layoutShipmentAddress.tvAddress.text = it.address
                addressId = it.deliveryAddressId
                // isFirstLoad holds the purchased state. Once the course is purchased, the address
                // can no longer be changed.
                binding.layoutShipmentAddress.tvChangeAddress.visibility = (!isFirstLoad).toVisibility()
            }
        }

        val stateOfPurchase =
            overViewModel?.overViewCourseModel?.installments?.stateOfPurchase != null || presenter.organizationDetails?.isInternational.isYes()
        // A known state of purchase or an international organization always hides the state
        // selector.
        if (stateOfPurchase) binding.llStateSelection.visibility = View.GONE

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
                binding.layoutInstallmentEmblem.ivArrow.visibility = it.icon.hasValue().toVisibility()
                if (it.arrowIcon.hasValue()) {
                    DimensionUtils.loadImage(
                        binding.layoutInstallmentEmblem.ivArrow,
                        it.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                binding.layoutInstallmentEmblem.llItem.setOnClickListener { v ->
                    onInstallmentEmblemClick(
                        bundle,
                        this,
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
            binding.llCertificate.llCertificate.setOnClickListener { view -> onCertificateClick(certificate, this, view) }
        } else {
            binding.viewCertificate.hide()
            binding.llCertificate.llCertificate.hide()
        }

         val installmentPaymentData: GetOverviewModel.InstallmentsData? =
             overViewModel?.overViewCourseModel?.installments?.installmentData
        if (installmentPaymentData != null) {
            // The same installment data feeds two rows: this one for resellers opens the
            // installment sheet, and the creator row below opens the deeplink.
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
                binding.layoutInstallments.ivArrow.visibility = installmentPaymentData.icon.hasValue().toVisibility()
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
                        this,
                        installmentPaymentData,
                        view
                    )
                }
            }
        } else {
            binding.viewInstallmentsDivider.visibility = View.GONE
            binding.layoutInstallments.llItem.visibility = View.GONE
        }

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
                binding.layoutCreatorInstallments.ivArrow.visibility = installmentData.icon.hasValue().toVisibility()
                if (installmentData.arrowIcon.hasValue()) {
                    DimensionUtils.loadImage(binding.layoutCreatorInstallments.ivArrow, installmentData.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black))
                }
                binding.layoutCreatorInstallments.llItem.setOnClickListener { view -> onInstallmentsDeeplinkClick(installmentData, this, view) }
            }
        } else {
            binding.viewCreatorInstallmentsDivider.visibility = View.GONE
            binding.layoutCreatorInstallments.llItem.visibility = View.GONE
        }

        overViewModel?.overViewCourseModel?.details?.isAvailableOnWeb?.let {
            // This row is only ever made visible here and never hidden.
            if (it == 1) binding.llAvailableOnWeb.visibility = View.VISIBLE
        }

        val thumbnail: String? = overViewModel?.overViewCourseModel?.details?.thumbnail
        DimensionUtils.loadImageRes(binding.ivCourseThumbnail, thumbnail, R.drawable.course_placeholder)

        // With a thumbnail, the overlay foreground is removed. Without one, the course name is
        // written over the placeholder.
        if (!TextUtils.isEmpty(thumbnail)) {
            binding.flThumbnail.foreground = null
        } else {
            binding.tvThumbnailName.text = overViewModel?.overViewCourseModel?.details?.name
        }

        binding.tvCourseName.text = overViewModel?.overViewCourseModel?.details?.name

        listener?.setCourseName(overViewModel?.overViewCourseModel?.details?.name)

        val courseShareUrl: String? = overViewModel?.overViewCourseModel?.details?.shareUrl
        if (TextUtils.isEmpty(courseShareUrl)) {
            binding.llShare.visibility = View.GONE
            binding.llShareDefault.visibility = View.GONE
        } else {
            // shareUrl keeps the last non-empty share link, and an empty one leaves the stored
            // value unchanged.
            shareUrl = courseShareUrl
            binding.llShare.visibility = View.VISIBLE
            binding.llShare.setOnClickListener { v -> onShareClick(overViewModel, this, v) }
            binding.tvShareOptions.setOnClickListener { v -> onShowBottomSheet(this, v) }
            binding.llShareDefault.setOnClickListener { v -> onDefaultShareClick(this, overViewModel, v) }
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
        // Courses bought in installments skip this block. For the rest, the expiry date is shown
        // when present and the duration otherwise.
        if (!overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isYes()) {
            binding.llDuration.visibility = View.VISIBLE
            this.binding.tvDurationLabel.visibility = View.VISIBLE
            this.binding.tvDurationValue.visibility = View.VISIBLE

            if (isEmpty) {
                this.binding.tvDurationLabel.text = getString(R.string.duration)
                this.binding.tvDurationValue.text = overViewModel?.overViewCourseModel?.details?.duration
            } else {
                this.binding.tvDurationLabel.text = getString(R.string.expires_at)
                // The expiry date is expected in UTC with milliseconds and a trailing Z.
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
            // Read more appears only when the view trimmed the description.
            if (binding.tvDescription.trimLength < binding.tvDescription.originalLength) {
                binding.tvReadMore.visibility = View.VISIBLE
            } else {
                binding.tvReadMore.visibility = View.GONE
            }
            if (binding.tvDescription.isExpanded()) {
                binding.tvReadMore.text = getString(R.string.read_more)
            } else {
                binding.tvReadMore.text = getString(R.string.read_less)
            }
            binding.tvReadMore.setOnClickListener { v -> onReadMoreClick(showSignUp, this, v) }
        }


        binding.layoutCourseContent.setOnClickListener { v -> onSeeAllClick(showSignUp, this, v) }

        if (showSignUp.isYes()) {
            binding.tvCourseContentTitle.text = getString(R.string.sign_up_to_see_course_contents)
            binding.tvCourseContentSubtitle.visibility = View.GONE
        }

        binding.llContent.setOnClickListener { v -> onContentClick(showSignUp, this, bundle, v) }

        val resources: GetOverviewModel.OverviewResourcesModel? = overViewModel?.overViewCourseModel?.resources
        if (resources?.videos != null && resources.files != null && resources.tests != null) {
            // This runs only when all three counts are non-null. If all are zero or all are
            // positive, every row shows. Otherwise only the zero rows are hidden. For example,
            // videos=4, files=0, tests=2 hides just the files row.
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

        // When resources is null, the plural is chosen for quantity 1 and a null argument is
        // formatted.
        binding.tvVideos.text = requireContext().getResources().getQuantityString(
            R.plurals.x_videos_no, resources?.videos ?: 1, resources?.videos)
        binding.tvFiles.text = requireContext().getResources().getQuantityString(
            R.plurals.x_files_no, resources?.files ?: 1, resources?.files)
        binding.tvTests.text = requireContext().getResources().getQuantityString(
            R.plurals.x_test_no, resources?.tests ?: 1, resources?.tests)

        val videoRestrictionModel: GetOverviewModel.VideoRestrictionModel? = overViewModel?.overViewCourseModel?.videoRestrictionModel
        val samplingData: GetOverviewModel.SamplingData? = overViewModel?.overViewCourseModel?.samplingData

        // Restrictions show when video restrictions have texts, or when sampling is enabled with a
        // hint to show.
        val z5 = (videoRestrictionModel?.isWebVideoAllowed.isYes() || videoRestrictionModel?.isVideoRestricted.isYes()) && !videoRestrictionModel?.restrictionTexts.isNullOrEmpty()
        val z6 = samplingData?.isEnabled.isYes() && samplingData?.showHint.isYes() && !samplingData?.hintText.isNullOrEmpty()

        binding.llRestrictions.visibility = (z5 || z6).toVisibility()
        binding.llRestrictions.setOnClickListener { v -> onRestrictionsClick((z5 || z6), samplingData, this, videoRestrictionModel, v) }

        val videoDisclaimerModel: GetOverviewModel.VideoDisclaimerModel? = overViewModel?.overViewCourseModel?.videoDisclaimerModel
        // The disclaimer is shown to resellers only, and the click handler receives the same flag.
        val z7 = videoDisclaimerModel != null && presenter.isReseller()
        binding.llVideoDisclaimer.visibility = z7.toVisibility()
        binding.llVideoDisclaimer.setOnClickListener { v -> onDisclaimerClick(z7, videoDisclaimerModel, this, v) }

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
            binding.tvCreatorPhone.setOnClickListener { v -> onCallClick(this, overViewModel, v) }

            val sharedPermissions: List<ResellPermissionModel>? = createdBy.sharedPermissions
            // The permissions link needs at least one shared permission. Its label depends on
            // canEditPermissions.
            if (sharedPermissions != null && sharedPermissions.size >= 1) {
                binding.tvPermissions.visibility = View.VISIBLE

                overViewModel?.overViewCourseModel?.metadata?.let {
                    if (it.canEditPermissions == 1) {
                        binding.tvPermissions.text = getString(R.string.edit_permissions)
                    } else {
                        binding.tvPermissions.text = getString(R.string.view_permissions)
                    }
                }

                binding.tvPermissions.setOnClickListener { v -> onPermissionsClick(overViewModel, this, v) }
            } else {
                binding.tvPermissions.visibility = View.GONE
            }
        }

        val priceDetails: GetOverviewModel.OverviewPriceDetails? = overViewModel?.overViewCourseModel?.priceDetails
        if (priceDetails != null) {
            val isPreview = priceDetails.isPreview
            val resalePricing = priceDetails.resalePricing
            // The resale layout is used only when the course is not explicitly out of preview,
            // resale pricing exists, and isPriceDetails is set. Any other case uses the normal
            // price layout.
            if (isPreview != AppConstants.CategorySelectionState.NO.value && resalePricing != null && priceDetails.isPriceDetails != null) {
                // Pricing of a course offered for resale
                binding.llResalePrice.visibility = View.VISIBLE
                binding.llPriceDetails.visibility = View.GONE
                if (overViewModel?.overViewCourseModel?.metadata?.isPriceEditable == 1) {
                    binding.tvResalePriceLabel.text = getString(R.string.min_course_price_you_can_sell)
                } else {
                    binding.tvResalePriceLabel.text = getString(R.string.course_price_for_your_students)
                }
                binding.tvResellerMinPrice.text =
                    ShareUtils.getInstance().formatAmount(resalePricing.resellerMinimumPrice.toString())
                // The reseller share is shown with a literal percent sign, for example 30 becomes
                // "30%".
                binding.tvResellerShare.text = String.format("%s%%", resalePricing.resellerShare)

                val description = resalePricing.description
                if (!TextUtils.isEmpty(description)) {
                    binding.llResaleDescription.visibility = View.VISIBLE
                    binding.tvResaleDescription.text = description
                } else {
                    binding.llResaleDescription.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(priceDetails.tncUrl)) {
                    try {
                        val text: CharSequence = getText(R.string.t_c_generic_text)
                        // getText returns a SpannedString only when the string resource carries
                        // markup. A plain resource makes this cast throw, and the catch below then
                        // logs it, leaving the checkbox unchanged.
                        val spanned = text as SpannedString
                        val spannableString = SpannableStringBuilder(spanned)
                        val annotations: Array<Annotation> =
                            spanned.getSpans(0, spanned.length, Annotation::class.java)
                        if (!annotations.isNullOrEmpty()) {
                            for (annotation in annotations) {
                                // The "click" annotation in the string resource marks the range
                                // that becomes the link. Text outside it stays plain.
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
                        // The resale terms checkbox starts checked whenever a terms URL is
                        // present.
                        binding.cbResaleTnc.isChecked = true
                        binding.cbResaleTnc.text = spannableString
                        binding.cbResaleTnc.movementMethod = LinkMovementMethod.getInstance()
                        // A highlight colour of 0 is fully transparent, so tapping the link does
                        // not tint the text.
                        binding.cbResaleTnc.highlightColor = 0
                    } catch (e: Exception) {
                        ErrorLogger.logError(e)
                    }
                }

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
                val isPreviewOff = isPreview == AppConstants.CategorySelectionState.NO.value
                binding.llPriceDetails.visibility = View.VISIBLE
                binding.llResalePrice.visibility = View.GONE
                binding.tvCoursePrice.text = ShareUtils.getInstance().formatAmount(priceDetails.coursePrice.toString())

                val discount = priceDetails.discount
                if (discount != null && discount > 0.0f) {
                    binding.tvDiscount.text = String.format("-%s", ShareUtils.getInstance().formatAmount(discount.toString()))
                } else {
                    binding.llDiscount.visibility = View.GONE
                }

                if (isPreviewOff) {
                    // A null handlingCharges counts as 0, which hides the row. This visibility is
                    // only decided when preview is off.
                    if ((priceDetails.handlingCharges ?: 0.0f) > 0.0f) {
                        binding.llHandlingCharges.visibility = View.VISIBLE
                    } else {
                        binding.llHandlingCharges.visibility = View.GONE
                    }
                }

                binding.tvHandlingCharges.text = ShareUtils.getInstance().formatAmount(priceDetails.handlingCharges.toString())

                if (presenter.isReseller()) {
                    // Resellers see totalPayableAmount and other users see totalAmount. Both are
                    // in hundredths, so 49900 is formatted from 499.0 with 2 passed as the decimal
                    // count.
                    binding.tvTotalAmount.text = String.format("%s", ShareUtils.getInstance().formatAmount((priceDetails.totalPayableAmount / 100f).toString(), 2))
                } else {
                    val totalAmount = priceDetails.totalAmount
                    // A totalAmount of -1 means there is no total to show, so the row is hidden.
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
                    linkTncText(
                        R.string.video_store_t_c,
                        binding.tvTnc,
                        tncUrl
                    )
                }

                // A price breakup takes precedence over resale pricing, and only one of them
                // drives tvPriceInfo. Preview-off courses use onInfoClick or onHelpClick, and
                // preview courses use the breakup or resale sheet.
                val priceBreakup = priceDetails.priceBreakup
                if (priceBreakup != null) {
                    binding.tvPriceInfo.visibility = View.VISIBLE
                    binding.tvPriceInfo.text = getString(R.string.pricing_breakup)
                    showPricingBreakup(priceBreakup)
                    if (isPreviewOff) {
                        binding.tvPriceInfo.setOnClickListener { view -> onInfoClick(overViewModel, this, view) }
                    } else {
                        binding.tvPriceInfo.setOnClickListener { view -> onPricingBreakupClick(this, view) }
                    }
                } else {
                    if (resalePricing != null) {
                        binding.tvPriceInfo.visibility = View.VISIBLE
                        binding.tvPriceInfo.text = getString(R.string.resale_pricing)
                        showResalePricing(resalePricing)
                        if (isPreviewOff) {
                            binding.tvPriceInfo.setOnClickListener { view -> onHelpClick(this, view) }
                        } else {
                            binding.tvPriceInfo.setOnClickListener { view -> onResalePricingClick(this, view) }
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

        // couponState goes back to -1, meaning no validity is selected, before the promoted
        // validity is looked for. A reload with no promoted entry therefore keeps no stale id.
        couponState = -1
        val multipleValidity: ArrayList<MultipleValidityModel>? =
            overViewModel?.overViewCourseModel?.multipleValidity
        if (multipleValidity != null) {
            binding.llSingleValidity.visibility = View.GONE
            multipleValidityListAdapter.setItems(multipleValidity)

            // The loop does not stop at the first match, so if several validities are promoted,
            // the last one's id and position win.
            for ((position, model) in multipleValidity.withIndex()) {
                if (model.isPromoted.isYes()) {
                    couponState = model.id
                    multipleValidityListAdapter.setSelectedPosition(position)
                }
            }
        }

        val paymentSummary: GetOverviewModel.OverviewPaymentSummaryModel? = overViewModel?.overViewCourseModel?.paymentSummary
        // A null payment summary is treated as not yet paid. The coupon list is rebuilt empty on
        // each load, and guest pricing is shown only when sign-up is required.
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

            binding.tvPaidAmount.text = ShareUtils.getInstance().formatAmount(paymentSummary.amount)

            if (!TextUtils.isEmpty(paymentSummary.receiptDate)) {
                binding.tvReceiptDate.text = DateUtils2.convertGmtToLocalFormat(paymentSummary.receiptDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils2.dateFormat)
            }

            binding.llReceipt.setOnClickListener { v -> onReceiptClick(this, overViewModel, v) }
        }

        // This block runs after the price, coupon and payment-summary steps because it overrides
        // their visibility. A course bought in installments hides the coupon and price sections
        // and always shows the payment summary.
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
                    if (it.size >= 1) {
                        binding.layoutPaidInstallments.llFirstInfo.visibility = View.VISIBLE
                        binding.layoutPaidInstallments.tvFirstKey.text = it[0].key
                        binding.layoutPaidInstallments.tvFirstValue.text = it[0].value?.text
                        // Up to three info rows are filled and any extra entries are ignored. A
                        // missing colour falls back to the given hex.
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

                val buttonText: String? = summary.buttonModel?.text
                // The action button shows only when the summary has button text.
                if (buttonText.hasValue()) {
                    binding.layoutPaidInstallments.llAction.visibility = View.VISIBLE
                    binding.layoutPaidInstallments.tvAction.text = buttonText
                    binding.layoutPaidInstallments.llAction.setOnClickListener { v -> onInstallmentClick(overViewModel, this, v) }
                } else {
                    binding.layoutPaidInstallments.llAction.visibility = View.GONE
                }
            }
        }

        val alert: String? = overViewModel?.overViewCourseModel?.alert
        if (TextUtils.isEmpty(alert)) {
            binding.llAlert.visibility = View.GONE
        } else {
            binding.llAlert.visibility = View.VISIBLE
            binding.tvAlert.text = alert
        }

         val user: UserBaseModel? = overViewModel?.overViewCourseModel?.chatUser
        if (user == null) {
            binding.llChat.visibility = View.GONE
        } else {
            binding.llChat.visibility = View.VISIBLE
            binding.llChat.setOnClickListener { v ->
                onChatClick(
                    showSignUp,
                    this,
                    user,
                    v
                )
            }
        }

        overViewModel?.overViewCourseModel?.freeContent?.let {
            if (it.size > 0) {
                // At most three free items are listed. The view-all handler is told whether more
                // than three exist.
                val freeContent: ArrayList<ContentBaseModel> = ArrayList<ContentBaseModel>(it.take(3))
                val purchased = overViewModel?.overViewCourseModel?.metadata?.isPurchased == AppConstants.CategorySelectionState.YES.value
                val creator = presenter.isCreator()
                // This local courseId shadows the field and comes from the metadata id, with 0
                // when it is absent.
                val courseId = overViewModel?.overViewCourseModel?.metadata?.id ?: 0
                this.adapter = CourseFreeContentAdapter(freeContent, this, purchased, creator, courseId)
                adapter?.setDownloadCallback(offlineManager)
                binding.rvFreeContent.layoutManager = LinearLayoutManager(requireContext())
                binding.rvFreeContent.adapter = adapter

                binding.tvViewAllFreeContent.visibility = View.VISIBLE

                val z9 = it.size > 3
                binding.tvViewAllFreeContent.setOnClickListener { v -> toggleFreeContent(this, z9, bundle, v) }
            }
        }

        // Creator button priority is: set selling price while the reseller price is not updated,
        // then publish while the course is unpublished, then add to my course while in preview.
        // Only after all of these do the regular creator actions show.
        if (presenter.isCreator()) {
            binding.tvPayLabel.text = getString(R.string.student_pay)
            if (overViewModel?.overViewCourseModel?.metadata?.isResellerUpdated == 0) {
                binding.llBuy.visibility = View.VISIBLE
                binding.llCreatorActions.visibility = View.GONE
                binding.btnBuy.text = getString(R.string.set_selling_price)
                binding.btnBuy.setOnClickListener { v -> onSetSellingPriceClick(this, v) }
            } else if (overViewModel?.overViewCourseModel?.metadata?.isPublished == 0) {
                binding.llBuy.visibility = View.VISIBLE
                binding.llCreatorActions.visibility = View.GONE
                binding.btnBuy.text = getString(R.string.publish_course)
                binding.btnBuy.setOnClickListener { v -> onPublishClick(overViewModel, this, v) }
            } else if (overViewModel?.overViewCourseModel?.priceDetails?.isPreview == AppConstants.CategorySelectionState.YES.value) {
                binding.llBuy.visibility = View.VISIBLE
                binding.llCreatorActions.visibility = View.GONE
                binding.btnBuy.text = getString(R.string.add_to_my_course)
                binding.btnBuy.setOnClickListener { v -> onAgreeTermsClick(this, v) }
            } else {
                binding.llBuy.visibility = View.GONE
                binding.llCreatorActions.visibility = View.VISIBLE
            }

            binding.llStudentActions.visibility = View.GONE
            binding.llRecommend.setOnClickListener { v -> onRecommendClick(this, overViewModel, v) }
        } else {
            binding.tvPayLabel.text = getString(R.string.you_pay)
            binding.llCreatorActions.visibility = View.GONE
            binding.llStudentActions.visibility = View.VISIBLE

            binding.llManage.setOnClickListener { v -> onManageClick(overViewModel, this, v) }

            overViewModel?.overViewCourseModel?.metadata?.let {
                // An isLiked of -1 leaves the like button's text, style and click handler
                // untouched.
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

                    binding.llLike.setOnClickListener { v -> onLikeClick(showSignUp, this, it, overViewModel, v) }
                }
            }

            // Preview courses and courses not bought in installments show Buy only for a positive
            // payable amount. For zero or a missing amount, llBuy keeps whatever visibility it
            // already had.
            if (overViewModel?.overViewCourseModel?.priceDetails?.isPreview.isYes() ||
                overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isNo()
            ) {
                val paymentAmount: Long = overViewModel?.overViewCourseModel?.priceDetails?.totalPayableAmount ?: 0L

                if (paymentAmount > 0) {
                    binding.llBuy.visibility = View.VISIBLE
                    listener?.setPurchaseAmount(paymentAmount)
                    listener?.setRecommendedAvailable(
                        (overViewModel?.overViewCourseModel?.metadata?.isRecommendedCourseAvailable == AppConstants.CategorySelectionState.YES.value))

                    overViewModel?.overViewCourseModel?.endSessionCard?.let {
                        showTrialPurchaseSheet(it, showSignUp)
                    }

                    binding.btnBuy.setOnClickListener { v -> onBuyClick(overViewModel, this, showSignUp, v) }
                }
            }
            else if (overViewModel?.overViewCourseModel?.installments?.purchasedViaInstallment.isYes()) {
                val modal: GetOverviewModel.InstallmentPaymentData? =
                    overViewModel?.overViewCourseModel?.installments?.installmentPaymentData
                if (modal != null) {
                    binding.llBuy.visibility = View.VISIBLE
                    binding.btnBuy.text = modal.purchaseText

                    // The purchase amount is forwarded only when the installment data carries one.
                    modal.purchaseAmount?.let { listener?.setPurchaseAmount(it) }

                    binding.btnBuy.setOnClickListener { v -> onBuyNowClick(this, showSignUp, v) }
                } else {
                    binding.llBuy.visibility = View.GONE
                }
            } else {
                binding.llBuy.visibility = View.GONE
            }
        }

        overViewModel?.overViewCourseModel?.installments?.stateOfPurchase?.let {
            listener?.setStateOfPurchase(it)
        }

        val courseBundles = overViewModel?.overViewCourseModel?.metadata?.bundleData?.bundles
        // A null bundle list gives a null Boolean to toVisibility.
        binding.layoutBundles.llBundles.visibility = courseBundles?.isNotEmpty().toVisibility()
        courseBundles?.let { bundles ->
            val bundleAdapter = BundleAdapter(bundles)
            binding.layoutBundles.rvBundles.layoutManager =
                LinearLayoutManager(binding.layoutBundles.rvBundles.context, RecyclerView.HORIZONTAL, false)
            binding.layoutBundles.rvBundles.adapter = bundleAdapter
        }

    }

    /**
     * Makes the annotated "click" range of a string resource open url, underlined in the link
     * colour. A resource without markup fails the cast, and the failure is logged with the view
     * left untouched.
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
                                // The context is looked up at tap time, not when the span is
                                // built.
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
            textView.highlightColor = 0
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }
}
