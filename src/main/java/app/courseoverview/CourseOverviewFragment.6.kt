package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.course.content.BatchCardController
import app.course.content.CourseTabsAdapter
import app.databinding.CourseOverviewBinding
import app.downloads.CourseDownloader
import co.valmera.app.ui.base.BaseFragment
import app.ui.helpers.DateUtils2
import app.ui.helpers.ErrorLogger
import utils.StringUtils
import co.alicia.zedi.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.overview.CouponButtonModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import javax.inject.Inject

class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseDownloader.DownloadCallback,
    CourseActionsHelper.CourseAnalyticsListener, CouponsAdapter.CouponListener, ShareController.ShareListener,
    CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener, CouponItemsAdapter.CouponItemListener {
    var courseAdapter: CourseFooterAdapter? = null
    lateinit var binding: CourseOverviewBinding
    var couponsAdapter: OfflineHelper? = null

    var courseName: String? = null
    var couponState: Int = 0
    var couponsAdapter2: CouponsAdapter? = null

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var courseAmountProvider: CourseOverviewListener? = null
    var selectedTabPosition: Int? = null
    var overviewModel: GetOverviewModel.OverViewModel? = null
    var isInitialized: Boolean = false
    var batchName: String? = null
    var editText: EditText? = null
    var courseActionsHelper: CourseActionsHelper? = null
    var courseTabsAdapter: CourseTabsAdapter? = null
    var disposable: CompositeDisposable? = null
    var courseId: Int = 0


    companion object {
        fun newInstance(id: Int, isFirstLoad: Boolean, courseName: String?): CourseOverviewFragment {
            val bundle: Bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseOverviewFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    var hasCoupon: Boolean = false

    override fun onCourseCouponsLoaded(courseCoupons: CourseCouponsModel?) {
        if (courseCoupons != null && courseCoupons.data != null) {
            val couponsData = courseCoupons.data
            hasCoupon = true
            val couponLabelModel = couponsData!!.label
            if (couponLabelModel == null || couponLabelModel.text == null) {
                binding.llCouponLabel.setVisibility(View.GONE)
            }
            // batchName holds the label text and courseName holds the redeemId. Both feed the
            // coupon state below.
            if (couponLabelModel != null) {
                batchName = couponLabelModel.text
                courseName = couponLabelModel.redeemId
            } else {
                batchName = null
                courseName = null
            }
            binding.tvCouponLabel.setText(couponLabelModel?.text)

            // The apply text falls back to the string resource when the server sends no link text.
            val buttonText: String = couponLabelModel?.linkText ?: getString(R.string.apply_caps)
            DimensionUtils.setTextColor(
                binding.tvApplyCoupon,
                couponLabelModel?.linkTextColor,
                "#009AE0"
            )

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


            // Only the first coupon's price details are shown. Any later coupons in the list are
            // ignored here.
            val couponModel = couponsData.couponsList?.getOrNull(0)
            if (couponModel != null) {
                val priceDetails = couponModel.priceDetails
                if (priceDetails != null) {
                    binding.llPriceDetails.setVisibility(View.VISIBLE)
                    binding.llPrice.setVisibility(View.GONE)
                    val result: MutableList<CouponPriceDetail?> = ArrayList<CouponPriceDetail?>()
                    var i: Int = 0
                    // Every entry except the last goes into the list. With four price details,
                    // rows 0 to 2 are listed and row 3 fills the total labels.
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

            // The click handler captures the button text as it is now. A later change to the label
            // does not change the action passed on click.
            val couponAction: String = buttonText
            binding.tvApplyCoupon.setOnClickListener({ v: View? ->
                onCouponItemClicked(
                    couponAction,
                    this@CourseOverviewFragment,
                    couponLabelModel, v
                )
            })

            val purchasedViaInstallment =
                overviewModel?.getOverViewCourseModel()?.getInstallments()?.purchasedViaInstallment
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

            // State 1 needs both a label text and a redeemId. Otherwise both fields become "", so
            // the listener always gets a non-null redeemId and name.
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
        // This block runs even when courseCoupons or its data is null. hasCoupon is only ever set
        // to true in this method, so it keeps a true from any earlier call.
        if (presenter!!.isStudent() == true) {
            courseAmountProvider?.trackEvent("viewed_one_course", hasCoupon)
            // The count goes up on every call for a student. "viewed_course_repeatedly" fires on
            // the third call and on every call after it, not just once.
            dataManager!!.setCourseViewCount(courseId, dataManager!!.getCourseViewCount(courseId) + 1)
            if (dataManager!!.getCourseViewCount(courseId) >= 3) {
                courseAmountProvider?.trackEvent("viewed_course_repeatedly", hasCoupon)
            }
        }
    }

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    /**
     * Either end may be null. Start only gives "start", end only gives " - end", and both give
     * "start - end". Neither gives "".
     */
    fun formatDateRange(startEpoch: Long?, endEpoch: Long?, timeformat : String): String {
        var str = ""
        if (startEpoch != null) {
            str += DateUtils2.formatMillis(startEpoch, timeformat)
        }
        if (endEpoch != null) {
            str += " - " + DateUtils2.formatMillis(endEpoch, timeformat)
        }
        return str
    }

    fun bindLiveCard2(liveCard: BatchDetailsModel.LiveCard?) {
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
                DimensionUtils.loadImage(ivThumbnail, liveCard.imageUrl, v0.b_2.f(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // Any of text1, scheduledTime or text2 takes priority over the plain text field.
            // Students get the combined validity text, while other users see text1 alone.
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
                    if (liveCard.cta.deeplink != null && liveCard.cta.deeplink.screen == "AGORA_SCHEDULED") {

                        // An empty paramOne is written back into the model as "0", which makes the
                        // delay below fall to the 1 ms floor instead of failing to parse.
                        if (TextUtils.isEmpty(liveCard.cta.deeplink.paramOne)) {
                            liveCard.cta.deeplink.paramOne = "0"
                        }

                        // A non-numeric paramOne throws NumberFormatException from toLong(). It is
                        // logged here and the button keeps the text set above, with no delayed
                        // update.
                        try {

                            val currentTimeMillis = Calendar.getInstance().timeInMillis
                            // paramOne is read as an epoch time in milliseconds. A start one
                            // minute ahead gives a difference of about 60000, so updateJoinButton
                            // runs a minute from now. A past or "0" start goes negative and is
                            // raised to 1 ms, so it runs on the next loop pass.
                            var difference = liveCard.cta.deeplink.paramOne.toLong() - currentTimeMillis
                            if (difference < 0) {
                                difference = 1L
                            }
                            // The no-argument Handler binds to the calling thread's looper, so the
                            // delayed update runs on the same thread that bound the card.
                            val handler = Handler()

                            handler.postDelayed(
                                {
                                    // Logic to execute after the difference time
                                    updateJoinButton(tvGoLive, tvLiveText, this)
                                },
                                difference
                            )


                        } catch (e: Exception) {
                            ErrorLogger.logException(e)
                        }
                    }
                }
                // The click listener is attached whenever a cta exists, whatever its text.
                tvGoLive.setOnClickListener({ view: View? ->
                    onGoLiveClick(
                        this@CourseOverviewFragment,
                        liveCard, view
                    )
                })
            } else {
                tvGoLive.visibility = View.GONE
            }



            // Card click
            binding.layoutLiveCard.liveCardContainer.setOnClickListener({ view: View? ->
                onLiveCardClick(
                    liveCard,
                    this@CourseOverviewFragment,
                    view
                )
            })

            if (liveCard.emblem != null) {
                tvBottomText.visibility = View.VISIBLE
                // Emblem text priority is a full range when both dates exist, then an open range
                // from one date, then the emblem text, and otherwise hidden. The icon is shown or
                // hidden on its own, based on iconUrl alone.
                if (liveCard.emblem.startDateEpoch != null && liveCard.emblem.endDateEpoch != null) {
                    tvBottomText.text = formatDateRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch, DateUtils2.timeFormat
                    )
                } else if (liveCard.emblem.startDateEpoch != null || liveCard.emblem.endDateEpoch != null) {
                    tvBottomText.text = formatOpenDateRange(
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
                // Color.parseColor throws IllegalArgumentException for a malformed or null
                // bgColor. Catching it keeps the label visible with its existing background color.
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

            // The right-action area stays visible when emblem2 exists even if its text is empty
            // and the label inside it is hidden.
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

}
