package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DimensionUtils
import app.ui.helpers.DateUtils2
import databinding.CourseOverviewBinding
import javax.inject.Inject
import coursedetails.CourseTabsAdapter
import coursedetails.BatchCardController
import coursecards.CourseCardAdapter
import co.valmera.app.ui.base.BaseFragment
import utils.StringUtils

class CourseOverviewFragment : BaseFragment(),
    CourseOverviewView,
    CourseCardAdapter.CourseCardListener, CourseDownloadHelper.DownloadCallback,
    CourseAnalyticsHelper.CourseAnalyticsListener, ShareController.ShareListener,
    CourseTabsAdapter.CouponListener, BatchCardController.BatchCardListener,
    MultipleValidityAdapter.MultipleValidityListener {


    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    lateinit var binding: CourseOverviewBinding

    var courseId: Int = 0

    var disposables: CompositeDisposable? = null

    var isFirstLoad: Boolean = false

    var bottomSheetDialog2: com.google.android.material.bottomsheet.a_2? = null
    var couponCodeEditText: EditText? = null
    var overviewModel: GetOverviewModel.OverViewModel? = null
    var contentController: ContentController? = null
    var actionSheet: com.google.android.material.bottomsheet.a_2? = null
    var contentAdapter: ShareController? = null
    var couponDialog: CourseTabsAdapter? = null
    var pendingRefresh: Boolean = false
    lateinit var multipleValidityListAdapter: MultipleValidityAdapter

    companion object {
        fun newInstance(
            courseId: Int,
            hasCoursePreview: Boolean,
            courseName: String?
        ): CourseOverviewFragment {
            val args = Bundle()
            // Read back in setupViews; a missing key gives a course id of 0.
            args.putInt("PARAM_COURSE_ID", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseOverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The overview is reloaded first, then the cached model is updated locally so the label
     * switches at once. An isLiked of 1 means liked and shows the "unlike" action; any other value
     * shows the "like" action.
     */
    override fun updateLikeStatus(likeOrUnlike: Int) {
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

    fun duplicateLiveClass(upcomingLiveModel: UpcomingLiveModel) {
        // Request code 104 is the code a result from this screen comes back with.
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

    /**
     * Either end may be null and is then left out. Both null gives "", and only an end gives a
     * string starting with " - ". With both set, the result is "<start date/time> - <end
     * date/time>".
     */
    fun formatDateRange(startDateMillis: Long?, endDateMillis: Long?): String {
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




    /**
     * A null card hides the whole go-live block; otherwise the block is shown and filled from the
     * card.
     */
    fun bindLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        liveCard?.let {
            binding.layoutGoLive.llGoLive.visibility = View.VISIBLE
            val goLiveLayout = binding.layoutGoLive.llGoLive


            val ivLive = goLiveLayout.findViewById<ImageView>(R.id.iv_thumbnail_live)
            val tvText = goLiveLayout.findViewById<TextView>(R.id.tv_text_live)
            val cta1 = goLiveLayout.findViewById<TextView>(R.id.tv_go_live)
            val cta2 = goLiveLayout.findViewById<TextView>(R.id.tv_schedule_live)

            // Set text
            tvText.text = it.text


            // A null or empty image URL hides the thumbnail. Otherwise it loads, with ic_go_live
            // as the placeholder.
            if (!TextUtils.isEmpty(it.imageUrl)) {
                ivLive.visibility = View.VISIBLE
                DimensionUtils.loadImage(
                    ivLive, it.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else ivLive.visibility = View.GONE

            // CTA1
            if (it.cta1 != null) {
                // Empty CTA text leaves the button's visibility as it already was, but the click
                // listener is still attached.
                if (!TextUtils.isEmpty(it.cta1.text)) {
                    cta1.visibility = View.VISIBLE
                    cta1.text = it.cta1.text
                }
                cta1.setOnClickListener { view -> onFirstCardCtaClicked(it, this, view) }
            } else {
                cta1.visibility = View.GONE
            }

// CTA2
            if (it.cta2 != null) {
                // Same rule as CTA1: empty text keeps the current visibility and still sets the
                // listener.
                if (!TextUtils.isEmpty(it.cta2.text)) {
                    cta2.visibility = View.VISIBLE
                    cta2.text = it.cta2.text
                }
                cta2.setOnClickListener { view -> onSecondCardCtaClicked(it, this, view) }
            } else {
                cta2.visibility = View.GONE
            }

        } ?: run {
            binding.layoutGoLive.llGoLive.visibility = View.GONE
        }

    }

    override fun setupViews(view: View) {
        // Read before the rest of setup so that later actions, such as duplicateLiveClass, send
        // the real course id.
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        showCouponsSheet()

//        *****Socket Events*****

        val refreshScreenEvent: fu.a_2<Any> = fu.a_2.d()

        // Both subscriptions go into this one container so they can be disposed together. Each has
        // its own error handler, so errors reach it instead of being thrown.
        disposables = CompositeDisposable()
        disposables?.c(
            (getApplication() as ValmeraApplication).getSocketEvents()
                .toObservable()
                .subscribeOn(eu.a_2.b())
                .observeOn(jt.a_2.a())
                .subscribe({ socketEvent -> onSocketEvent(this, socketEvent) }, { e -> ignoreError(e) })
        )

        disposables?.c(
            (getApplication() as ValmeraApplication).getEventBus()
                .toObservable().subscribeOn(eu.a_2.b())
                .observeOn(jt.a_2.a())
                .subscribe({ event -> onRefreshEvent(this, event) }, { e -> ignoreErrorAlt(e) })
        )


        contentController?.initialize()
        setupCourseList()

        binding.rvFaculties.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.tvViewAllFaculties.setOnClickListener { onFacultiesClicked(this@CourseOverviewFragment, it) }
        contentAdapter = ShareController(this)
        binding.rvFaculties?.adapter = contentAdapter
        // Starts with an empty list and map; it must be assigned here because the property is
        // lateinit.
        multipleValidityListAdapter = MultipleValidityAdapter(
            requireContext(),
            ArrayList<MultipleValidityModel>(),
            hashMapOf<Int, ArrayList<CouponPriceDetail>>(),
            this
        )
        binding.rvMultipleValidity.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvMultipleValidity.adapter = this.multipleValidityListAdapter

        // With autoRefresh set to true, the tabs rebuild when the pager's adapter is set or
        // changes, so this can run before the adapter is attached.
        binding.layoutUpcomingLive.tabLayout?.setupWithViewPager(binding.layoutUpcomingLive.viewPager, true)
        couponDialog = CourseTabsAdapter(
            requireContext(),
            this,
            presenter.getDataManager().getUserId(),
            StringUtils.isEnabled(presenter.getDataManager().getFeatureFlag())
        )
        binding.layoutUpcomingLive.viewPager?.adapter = couponDialog

        binding.layoutUpcomingLive.tvViewAll.setOnClickListener { onViewAllRenleRelClicked(this@CourseOverviewFragment, it) }

        binding.swipeRefreshLayout.setOnRefreshListener {onRefreshRequested(this@CourseOverviewFragment)}
        binding.layoutAddress.tvEdit.setOnClickListener { onEditAddressClick(this@CourseOverviewFragment, it) }
        binding.tvAddressAction.setOnClickListener { onAddressOrSignUpClick(this@CourseOverviewFragment, it) }

    }
    /**
     * The three parts are joined with no separator, and null parts are skipped. For example,
     * validity "6 months" with null end and null message gives "6 months", and all three null
     * gives "".
     */
    fun buildValidityText(validity: String?, periodEnd: Long?, showValueMsg: String?): String {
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

}
