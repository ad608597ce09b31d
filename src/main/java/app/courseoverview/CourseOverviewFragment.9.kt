package app.courseoverview

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.utils.CurrencyUtils
import co.valmera.app.utils.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.helpers.DeeplinkHelper
import e5.CourseOverviewBinding
import p4.AnalyticsTracker
import p9.BatchCardController
import p9.CourseTabsAdapter
import co.valmera.app.ui.base.BaseFragment
import app.course.content.CourseFreeContentAdapter
import extensions.isNotNullOrEmpty
import z8.orDefault
import extensions.toVisibility
import javax.inject.Inject

class CourseOverviewFragment : BaseFragment(), CourseOverviewView,
    CourseFreeContentAdapter.DownloadCallback, CouponsAdapter.LiveClassListener,
    CourseOptionsAdapter.CourseOptionsListener, ShareController.ShareListener, CourseTabsAdapter.FacultyListener,
    BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {

    companion object {
        /**
         * Only the course id and name are put into the arguments. The fromDeeplink flag is not
         * stored.
         */
        fun newInstance(courseId: Int, fromDeeplink: Boolean, courseName: String?): CourseOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    // ui
    var rootView: View? = null
    private lateinit var binding: CourseOverviewBinding

    // adapters
    private var courseAdapter: CourseTabsAdapter? = null
    private var contentAdapter: ShareController? = null
    private var couponsAdapter2: CouponsAdapter? = null
    private var couponCodeAdapter: CourseOptionsAdapter? = null
    private var couponsAdapter: OfflineHelper? = null
    private lateinit var upcomingBottomSheetLiveAdapter: BatchCardController
    private lateinit var upcomingSheetRecyclerView: RecyclerView

    // state
    private var courseId = 0
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var overviewComponent: CourseOverviewComponent? = null
    private var selectedId: Int? = null
    private var isLoaded = false
    private var isRefreshed = false
    private var disposable: kt.a? = null

    // -----------------------------------------------------------------
    //  Coupon removed callback
    // -----------------------------------------------------------------
    override fun onCouponRemoved(code: String, message: String?) {
        // A non-null message means the coupon sheet should close and the user should be told about
        // the removal.
        message?.let {
            bottomSheetDialog2?.dismiss()
            showToast(getString(R.string.coupon_removed))
        }
        // The overview is refreshed whether or not a message came back. Only the sheet dismissal
        // and toast depend on the message.
        presenter.refreshOverview(courseId)
    }

    // -----------------------------------------------------------------
    //  Purchase state
    // -----------------------------------------------------------------
    private var selectedState: GetOverviewModel.States? = null

    fun setPurchaseState(state: GetOverviewModel.States) {
        selectedState = state
        // The state is stored even when its name is empty. In that case the label keeps its
        // previous text.
        if (state.name.isNotEmpty()) {
            binding.tvPurchasingIn.text = String.format(getString(R.string.purchasing_in), state.name)
        }
    }

    // -----------------------------------------------------------------
    //  Bottom-sheet (trial purchase)
    // -----------------------------------------------------------------
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    fun showTrialPurchaseSheet(trialCard: GetOverviewModel.EndSessionCard, position: Int) {
        val activityNew = activity ?: return
        // Cancels any sheet still open before the field is replaced, so an earlier dialog cannot
        // stay on screen without a reference to it.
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

        // Missing price or discount values fall back to 0, so the arithmetic below never sees
        // null.
        val price = trialCard.price?.toFloat() ?: 0f
        val discount = trialCard.discount?.toFloat() ?: 0f

        tvHandlingCharges.visibility = trialCard.handlingChargesText.isNotNullOrEmpty().toVisibility()
        tvHandlingCharges.text = trialCard.handlingChargesText ?: ""

        tvPrice.text = String.format("%s", CurrencyUtils.getInstance().formatPrice(price.toString(), 0))
        // The discounted price and the percentage are shown only when a discount exists.
        tvDiscPrice.visibility = (discount != 0f).toVisibility()
        tvDiscount.visibility = (discount != 0f).toVisibility()

        // strike through the original price, unless there is no discount
        tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Clearing the flag again keeps a plain price when there is nothing to strike through.
        if (discount == 0f) tvPrice.paintFlags =
            tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        // Shows the amount left after the discount, e.g. 1000 - 250 gives 750. A missing price or
        // discount counts as 0 here.
        tvDiscPrice.text =
            String.format("%s", CurrencyUtils.getInstance().formatPrice((price - discount).toString()))

        // Percentage of the original price, printed with one decimal: price 1000 and discount 250
        // show "25.0" before the percent-off text.
        val discountPercentage = (discount / price) * 100
        tvDiscount.text =
            String.format("%.1f" + requireContext().getString(R.string.percent_off), discountPercentage)
        tvBuyText.text = trialCard.text

        btnBuyNow.text = trialCard.buttonText

        // The footer is shown exactly when footer data is present, and it is filled only in that
        // case.
        cardFooter.visibility = (trialCard.bottomDrawerFooter != null).toVisibility()
        if (trialCard.bottomDrawerFooter != null) {
            trialCard.bottomDrawerFooter.let {
                DimensionUtils.loadImage(ivCouponIcon, it?.icon, R.drawable.ic_promo_code_tag)
                tvFooterTitle.text = it?.heading
                tvFooterSubtitle.text = it?.subHeading
                it?.emblem?.let { emblem ->
                    tvEmblem.text = emblem.text
                    // Falls back to white when the emblem gives no usable colour.
                    DimensionUtils.setTextColor(tvEmblem, emblem.txtColor, "#FFFFFF")
                }
            }
        }

        btnBuyNow.setOnClickListener { onEnrollClick(position, it) }
        ivCloseSheet.setOnClickListener { onDismissBottomSheet(it) }

        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }

    // -----------------------------------------------------------------
    //  Coupons
    // -----------------------------------------------------------------
    private var bottomSheetDialog2: BottomSheetDialog? = null
    private var couponCodeEditText: EditText? = null
    private var subtitleView: TextView? = null
    private var titleView: TextView? = null
    private var buttonContainer: LinearLayout? = null

    override fun showCoupons(
        refresh: Boolean,
        couponsData: CourseCouponsModel?,
        hideAmount: Boolean
    ) {
        // Loading is cleared first, so it also ends when no data arrives.
        presenter.setLoading(false)
        couponsData?.let {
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

                    // Tutor refresh: a single entry without a coupon hides the whole coupon block
                    // instead of showing an empty list.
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

                        // Price details are always read from the first coupon in the list.
                        val priceDetails = it.data?.couponsList?.get(0)?.priceDetails
                        priceDetails?.let { details ->
                            if (hideAmount) binding.layoutPriceDetails.visibility = View.GONE
                            else {
                                binding.layoutPriceDetails.visibility = View.VISIBLE
                                binding.layoutDefaultPrice.visibility = View.GONE
                                // all but the last entry go to the list, the last one is the total
                                val couponPriceDetails = ArrayList<CouponPriceDetail>()
                                // With three entries, the first two go to the list and the third
                                // becomes the total.
                                for (i in 0 until details.size - 1) couponPriceDetails.add(
                                    details[i]
                                )

                                // The last entry is treated as the total label and value.
                                val model = details[details.size - 1]
                                binding.tvTotalLabel.text = model.label
                                binding.tvTotalValue.text = model.value
                                couponsAdapter?.setPriceDetails(couponPriceDetails)
                            }
                        }
                    }
                } else {
                    // Without refresh, the new coupons are appended to the ones already shown.
                    couponsAdapter2?.addCoupons(it.data?.couponsList)
                }
            } else if (presenter.isStudent()) {
                if (refresh) {
                    // A null count is also not equal to 0, so the button container stays visible
                    // when the count is absent.
                    buttonContainer?.visibility =
                        (it.data?.inVisibleCouponCount != 0).toVisibility()
                    titleView?.text = it.data?.label?.text
                    couponCodeEditText?.setText(it.data?.label?.code)
                    // Puts the cursor after the prefilled code, or at 0 when there is no code.
                    couponCodeEditText?.setSelection(it.data?.label?.code?.length ?: 0)
                    subtitleView?.text = it.data?.label?.linkText
                    subtitleView?.let { subtitle ->
                        DimensionUtils.setTextColor(subtitle, it.data?.label?.linkTextColor, "#989898")
                        subtitle.setOnClickListener { view ->
                            onCouponActionClicked(subtitle, it, view)
                        }
                        // Kotlin turns a null code into the text "null" here, so the watcher
                        // always gets a non-null string.
                        val prefilledCode = it.data?.label?.code.toString()
                        couponCodeEditText?.addTextChangedListener(
                            CouponCodeWatcher(prefilledCode, subtitle, it, this)
                        )
                    }
                    // The sheet's list is updated only while the coupon sheet exists. Otherwise
                    // the data for it is dropped.
                    if (bottomSheetDialog2 != null) couponCodeAdapter?.setCoupons(it.data?.couponsList)
                } else if (bottomSheetDialog2 != null) {
                    couponCodeAdapter?.addCoupons(it.data?.couponsList)
                }
            }
        }
    }

    // -----------------------------------------------------------------
    //  Upcoming live sheet
    // -----------------------------------------------------------------
    override fun onGoLiveClicked(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        // Only tutors produce the analytics event. The deeplink below opens for every user type.
        if (presenter.isTutor()) {
            val innerHashMap = HashMap<String, Any>()
            innerHashMap["course_id"] = courseId
            // The course name is added only when the overview has already loaded one.
            overviewModel?.overViewCourseModel?.details?.name?.let {
                innerHashMap["course_name"] = it
            }
            AnalyticsTracker.logEvent("course_go_live", innerHashMap, requireContext())
        }
        upcomingLiveModel.liveCard?.cta?.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, null)
        }
    }

    /**
     * Both are assigned only in showUpcomingLiveSheet. Reading them before that sheet has been
     * opened throws.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var bottomLayout: LinearLayout

    fun showUpcomingLiveSheet() {
        val activityNew = activity ?: return

        // Reuses the same field as the trial purchase sheet, so a later cancel acts on whichever
        // of the two sheets was opened last.
        bottomSheetDialog = BottomSheetDialog(activityNew)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_upcoming_list_new, null)
        val tvTitle: TextView = view.findViewById(R.id.tv_upcoming_live_main_title)
        val otherFacultyBlock: LinearLayout = view.findViewById(R.id.ll_show_other_faculty)
        val otherFacultySwitch: SwitchCompat = view.findViewById(R.id.sb_other_faculty)
        val ivCancel: ImageView = view.findViewById(R.id.iv_close_upcoming)

        progressBar = view.findViewById(R.id.upcoming_progress_bar)
        bottomLayout = view.findViewById<LinearLayout>(R.id.ll_no_class_found)

        upcomingSheetRecyclerView = view.findViewById<RecyclerView>(R.id.rv_upcoming_live)
        upcomingSheetRecyclerView.layoutManager = LinearLayoutManager(activityNew)
        upcomingSheetRecyclerView.itemAnimator = DefaultItemAnimator()
        // The faculty toggle is shown only to tutors with at least one co-owner. If there is no
        // co-owner list, the visibility from the layout is left as it is.
        overviewModel?.overViewCourseModel?.coownerList?.let {
            otherFacultyBlock.visibility = (presenter.isTutor() && !it.isEmpty()).toVisibility()
        }

        otherFacultySwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            onUpcomingToggle(compoundButton, isChecked)
        }

        // A new adapter is built each time the sheet opens, using the current user type and the
        // org setting or its default.
        upcomingBottomSheetLiveAdapter =
            BatchCardController(
                this,
                presenter.dataManager.userType,
                presenter.dataManager.orgSetting.orDefault()
            )
        upcomingSheetRecyclerView.adapter = upcomingBottomSheetLiveAdapter

        ivCancel.setOnClickListener { onCancelClick(it) }

        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }
}
