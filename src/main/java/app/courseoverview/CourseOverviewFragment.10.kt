package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.courseoverview.components.BatchCardController
import app.courseoverview.components.CourseTabsAdapter
import app.course.content.CourseFreeContentAdapter
import app.data.DataManager
import app.databinding.CourseOverviewBinding
import co.valmera.app.ui.base.BaseFragment
import app.ui.decoration.SpacingItemDecoration
import app.ui.helpers.DeeplinkHelper
import utils.StringUtils
import co.alicia.zedi.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import v0.b_2

class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback,
        CouponsAdapter.LiveClassListener, CouponController.CouponListener, ShareController.ShareListener, CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {

    private var courseAdapter: CourseFooterAdapter? = null
    private var isFirstLoad = false
    private var isLoading = false
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var rootView: View? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var courseId: Int = -1
    private var couponsAdapter: PriceDetailsAdapter? = null
    private var lastPosition = -1
    private lateinit var multipleValidityListAdapter: MultipleValidityAdapter
    private var couponCodeEditText: EditText? = null
    private var bottomSheetDialog2: BottomSheetDialog? = null

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    @Inject
    lateinit var dataManager: DataManager
    private var contentAdapter: ShareController? = null
    private var disposables: CompositeDisposable? = null
    private lateinit var binding: CourseOverviewBinding
    private var couponsAdapter2: CouponsAdapter? = null
    private var couponDialog: CourseTabsAdapter? = null

    override fun updateCouponPrices(couponsModel: CouponsModel) {
        val updatedCoupons = ArrayList<CouponPriceDetail>()
        if (couponsModel.priceDetails != null) {
            val multipleValiditySelected = overviewModel?.overViewCourseModel?.multipleValiditySelected

            // A validity option must be chosen and a row selected in the validity list; the prices
            // then go to that row through a one-entry map keyed by its position, and the total
            // views are left unchanged.
            if (StringUtils.isValidInt(multipleValiditySelected) && multipleValidityListAdapter.getSelectedPosition() != -1) {
                val map: HashMap<Int, java.util.ArrayList<CouponPriceDetail>> = java.util.HashMap()
                map[multipleValidityListAdapter.getSelectedPosition()] = couponsModel.priceDetails
                multipleValidityListAdapter.updatePriceDetails(map)
            } else {
                // Copies every entry except the last. With three entries, indices 0 and 1 go to
                // the list and index 2 becomes the total. This branch reads the last entry, so
                // priceDetails needs at least one item.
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
        // Only stops the refresh spinner; the current content stays visible.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showEmptyState(message: String?) {
        binding.layoutContent.visibility = View.GONE
        binding.layoutEmptyState.llNoContent.visibility = View.VISIBLE
        binding.layoutEmptyState.tvMessage.text = message
    }

    fun bindLiveCard3(card: BatchDetailsModel.LiveCard?) {
        if (card != null) {
            binding.layoutLiveCard.cardLive.visibility = View.VISIBLE
            val ivThumbnail = binding.layoutLiveCard.cardLive.findViewById<ImageView>(R.id.iv_thumbnail_zoom)
            val tvValidity = binding.layoutLiveCard.cardLive.findViewById<TextView>(R.id.tv_zoom_text)
            val tvCta = binding.layoutLiveCard.cardLive.findViewById<TextView>(R.id.tv_start_zoom)
            // Any one of these three fields selects the validity text; card.text is used only when
            // all three are null.
            if (card.text1 != null || card.scheduledTime != null || card.text2 != null) {
                tvValidity.visibility = View.VISIBLE
                // Students see the combined validity text, while other roles see only text1.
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
                DimensionUtils.loadImage(ivThumbnail, card.imageUrl, b_2.f(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            if (card.cta != null) {
                // A CTA with empty text keeps its click handler and does not change visibility.
                if (!TextUtils.isEmpty(card.cta.text)) {
                    tvCta.visibility = View.VISIBLE
                    tvCta.text = card.cta.text
                }
                tvCta.setOnClickListener { onLiveCardDeeplinkClick(card, this, it) }
            } else {
                tvCta.visibility = View.GONE
            }

            binding.layoutLiveHeader.btnLiveAction.setOnClickListener { onLiveCardActionClick(card, this, it) }
        }else{
            binding.layoutLiveCard.cardLive.visibility = View.GONE
        }
    }

    override fun openPdf(contentBaseModel: ContentBaseModel) {
        // An empty URL shows a toast and opens no viewer.
        if (!TextUtils.isEmpty(contentBaseModel.url))
            startActivity(Intent(context, PdfViewerActivity::class.java).putExtra(
                "PARAM_DOC_URL", contentBaseModel.url))
        else showToast(getString(R.string.invalid_url))
    }

    override fun onContentClick(content: ContentBaseModel, position: Int, batchId: String?) {
        // The click is recorded before the content details are fetched.
        presenter.onContentClicked(content, position, batchId)
        presenter.fetchContentDetails(position, content.id, content.type)
    }

    override fun onPromoCodeApplied(promoCode: String, courseId: String?) {
        if (courseId != null) {
            bottomSheetDialog2?.dismiss()
            showCouponAppliedDialog(promoCode)
        }
        // Prices are refetched even when courseId is null, and the fragment's own courseId is
        // used, not the parameter.
        presenter.fetchPriceDetails(this@CourseOverviewFragment.courseId)
    }

    fun setupCoupons() {
        binding.layoutCoupons.visibility = View.VISIBLE
        if (presenter.isTutor()) {
            showCouponSheet()
            val multipleValiditySelected = overviewModel?.overViewCourseModel?.multipleValiditySelected
            val bundleId = overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
            // lastPosition is sent only when a validity option is chosen and a row has been
            // picked; otherwise -1 asks for coupons without a validity position.
            if (StringUtils.isValidInt(multipleValiditySelected) && lastPosition != -1) {
                // true requests the first page; the scroll listener below passes false for later
                // pages.
                presenter.fetchCoupons(true, courseId, StringUtils.isValidInt(multipleValiditySelected), lastPosition, bundleId)
            } else {
                presenter.fetchCoupons(true, courseId, StringUtils.isValidInt(multipleValiditySelected), -1, bundleId)
            }
            binding.rvCoupons.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val dividerItemDecoration = context?.resources?.let { SpacingItemDecoration(it.getDimension(R.dimen.ayp_8dp).toInt(), 0) }

                if (dividerItemDecoration != null) {
                    binding.rvCoupons.addItemDecoration(dividerItemDecoration)
                }
                couponsAdapter2 = CouponsAdapter(requireContext(), ArrayList(), this)
                binding.rvCoupons.adapter = couponsAdapter2
                binding.rvCoupons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView2: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView2, dx, dy)
                        // This is the index of the last visible item, so adding 1 compares it with
                        // the item count. With 10 coupons, index 9 means the end is reached.
                        val visibleItemCount = (recyclerView2.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // Pages load only at the end of the list, when no request is running and
                        // the presenter reports more items, so repeated scroll events cannot start
                        // duplicate fetches.
                        if (recyclerView2.adapter != null && visibleItemCount + 1 == recyclerView2.adapter!!.itemCount && !presenter.isLoading() && presenter.hasMoreItems()) {
                            // Read again on each scroll so that a validity choice made after setup
                            // is used.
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
            // Students get no coupon list, only price details and the purchase action; roles that
            // are neither tutor nor student get only the visible coupons layout.
            if (presenter.isStudent()) {
                presenter.fetchPriceDetails(courseId)
                binding.layoutCouponsHeader.visibility = View.GONE
                binding.rvCoupons.visibility = View.GONE
                showStudentCouponSheet()
                binding.btnPurchase.setOnClickListener { onPurchaseClick(this,it) }
            }
        }
    }

    override fun onGoLiveClicked2(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        // Only tutor go-live clicks are logged.
        if (presenter.isTutor()) {
            val payload = HashMap<String, Any>()
            payload["course_id"] = courseId
            overviewModel?.overViewCourseModel?.details?.name?.let { payload["course_name"] = it }
            AnalyticsTracker.logEvent("course_go_live",payload,requireContext())
        }
        val deeplink = upcomingLiveModel.liveCard?.cta?.deeplink
        if (deeplink != null) {
            val screen = deeplink.screen
            // These live screens start directly, and the course name from the arguments is passed
            // as the batch name. Other screens are tagged with the course click source and routed
            // through the helper.
            if (screen == "AGORA_LIVE" || screen == "AGORA_NEW") {
                startActivity(DeeplinkHelper.getIntent(requireContext(), deeplink)?.putExtra("PARAM_BATCH_NAME", arguments?.getString("PARAM_COURSE_NAME")))
            } else {
                deeplink.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                DeeplinkHelper.handleDeeplink(requireContext(), deeplink)
            }
        }
    }

    companion object {

        fun newInstance(courseId: Int, isUnlocked: Boolean, courseName: String?): CourseOverviewFragment = CourseOverviewFragment().apply {
            arguments = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                // Read back as PARAM_COURSE_NAME when a live screen is launched.
                putString("PARAM_COURSE_NAME", courseName)
            }
        }
    }
}
