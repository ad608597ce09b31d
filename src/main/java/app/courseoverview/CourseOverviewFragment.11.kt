package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxCouponModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.SearchUtils
import co.valmera.app.utils.VideoUtils
import co.valmera.app.utils.toSourceType

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import databinding.CourseOverviewBinding

import javax.inject.Inject

import analytics.AnalyticsTracker
import co.valmera.app.ui.base.BaseFragment
import coupon.CouponAdapter
import coupon.CouponItem2
import app.data.DataManager
import app.course.content.CourseFreeContentAdapter
import utils.StringUtils as ZStringUtils
import live.CourseTabsAdapter
import live.UpcomingLiveAdapter
import app.ui.helpers.ErrorLogger

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.roundToInt

class CourseOverviewFragment : BaseFragment(), CourseOverviewView,
    CourseFreeContentAdapter.DownloadCallback, CourseActionsHelper.CourseAnalyticsListener,
    CourseOptionsAdapter.CourseOptionsListener,
    CoownerAdapter.CoownerListener, CourseTabsAdapter.FacultyListener,
    UpcomingLiveAdapter.BatchCardListener, MultipleValidityListAdapter.OnAddressListener {

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    private lateinit var binding: CourseOverviewBinding

    @Inject
    lateinit var dataManager: DataManager

    private var courseId: Int = 0
    private var courseName: String? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var offlineManager: OfflineManager? = null

    private var disposables: CompositeDisposable? = null
    private var courseAdapter: CourseListAdapter? = null

    private lateinit var tvStudentBSHeading: TextView
    private lateinit var couponCodeEditText: EditText
    private lateinit var couponActionStudent: TextView
    private lateinit var ll_edit_coupon_code: LinearLayout

    private var isFirstLoad = false
    private var hasPendingRefresh = false


    companion object {
        private const val REQUEST_CODE_VIDEO_EXO = 71
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"

        fun newInstance(
            courseId: Int,
            isFirstLoad: Boolean,
            courseName: String?
        ): CourseOverviewFragment {
            val bundle = Bundle()
            bundle.putInt(PARAM_COURSE_ID, courseId)
            bundle.putString(PARAM_COURSE_NAME, courseName)
            val fragment = CourseOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var couponSheet: BottomSheetDialog? = null
    private var studentCouponSheet: BottomSheetDialog? = null
    private lateinit var couponCodeAdapter: CourseOptionsAdapter

    private lateinit var upcomingProgressBar: ProgressBar
    private lateinit var upcomingSheetRecyclerView: RecyclerView
    private lateinit var upcomingBottomSheetLiveAdapter: UpcomingLiveAdapter
    private lateinit var upcomingNoLiveClassFound: LinearLayout



    /**
     * Nothing is stored unless the response carries an optimum coupon and the overview has loaded.
     * Any exception while building or saving leaves the stored coupon JSON unchanged.
     */
    override fun onGetMaxCouponSuccess(maxCouponModel: CourseMaxDiscountCouponModel?) {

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
                        if (ZStringUtils.isTrue(optimum.hasCoupon)) 0 else optimum.maxDiscount.toInt(),
                        if (ZStringUtils.isTrue(optimum.hasCoupon)) "" else optimum.coupon?.code
                    )
                    // The model is saved as JSON so it can be read back as the first-time coupon
                    // for this user and course.
                    val discountJson = Gson().toJson(discountCouponModel)
                    dataManager.setCouponJsonForFirstTimeCoupon(discountJson)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The student sheet's lateinit views are assigned only here. Touching them before this runs
     * throws UninitializedPropertyAccessException.
     */
    private fun showStudentCouponSheet() {
        studentCouponSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.coupon_bottom_overview_student, null)
        studentCouponSheet?.let { it.setContentView(view) }
        ll_edit_coupon_code = view.findViewById(R.id.ll_edit_coupon_code)
        tvStudentBSHeading = view.findViewById(R.id.tvStudentBSHeading)
        couponCodeEditText = view.findViewById(R.id.couponCodeStudent)
        couponActionStudent = view.findViewById(R.id.couponActionStudent)
        val ivClose = view.findViewById<ImageView>(R.id.ivBottomSheetClose)
        ivClose.setOnClickListener {
            // The close icon collapses through bottomSheetBehavior instead of dismissing the
            // dialog. While that behavior is null, the tap does nothing.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        val rvList = view.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        rvList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter starts empty and is filled later through couponCodeAdapter.
        couponCodeAdapter = CourseOptionsAdapter(ArrayList(), this)
        rvList?.adapter = couponCodeAdapter

    }


    override fun onContentSelected(contentBaseModel: ContentBaseModel, isPreview: Boolean) {
        handleOfflineDownload(contentBaseModel, isPreview)
    }

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var addressId: Int? = null

    override fun showLiveClassOptions(model: UpcomingLiveModel, pos: Int) {
        // A new dialog replaces actionSheet on every call, so cancel dismisses only the sheet
        // opened most recently.
        actionSheet = BottomSheetDialog(requireContext())
        val upcomingAllOptions =
            layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val editOptionTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_1)
        // Each option is shown only when its matching upcomingDotMenu flag is true. A missing menu
        // or flag falls back to whatever ZStringUtils.toBoolean returns for null.
        editOptionTv.visibility =
            ZStringUtils.toVisibility(ZStringUtils.toBoolean(model.upcomingDotMenu?.canEdit))
        val duplicateTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_2)
        duplicateTv.visibility =
            ZStringUtils.toVisibility(ZStringUtils.toBoolean(model.upcomingDotMenu?.canDuplicate))
        val deleteTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_3)
        deleteTv.visibility =
            ZStringUtils.toVisibility(ZStringUtils.toBoolean(model.upcomingDotMenu?.canDelete))
        val shareTv: TextView = upcomingAllOptions.findViewById(R.id.tv_option_4)
        shareTv.visibility =
            ZStringUtils.toVisibility(ZStringUtils.toBoolean(model.upcomingDotMenu?.canShare))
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

        // -1 is sent when the live card or its isAgora value is absent.
        presenter.liveAgoraCheck(model.liveCard?.isAgora ?: -1)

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
        val courseName = overviewModel?.overViewCourseModel?.details?.name
        val courseId = courseId
        // The click is tracked every time the sheet opens, even if no option is chosen afterwards.
        trackCourseAction(
            "live_class_more_options_click",
            courseId,
            courseName
        )
        actionSheet?.setContentView(upcomingAllOptions)
        actionSheet?.show()
    }


    private var actionSheet: BottomSheetDialog? = null

    /**
     * Injection has to run first, because onAttach and the view binding both use the injected
     * presenter. This needs an attached activity whose application is a ValmeraApplication.
     */
    fun initDependencies(view: View) {
        activityComponent.inject(this)
        presenter.onAttach(this)
        bindViews(view as ViewGroup?)
        offlineManager = (activity?.application as ValmeraApplication).getOfflineManager()
    }


    override fun showUpcomingRenleRel(
        hasMore: Boolean,
        upcomingRenleRel: ArrayList<UpcomingLiveModel>
    ){
        // The upcoming-sheet views exist only after that sheet is built. A result that arrives
        // earlier is dropped.
        if (this::upcomingProgressBar.isInitialized && this::upcomingBottomSheetLiveAdapter.isInitialized) {
            upcomingProgressBar.visibility = View.GONE
            upcomingBottomSheetLiveAdapter.updateData(hasMore, upcomingRenleRel)
            // An empty list shows the "no live class" layout and hides the list; a non-empty list
            // does the reverse.
            upcomingNoLiveClassFound.visibility = ZStringUtils.toVisibility(upcomingRenleRel.isEmpty())
            upcomingSheetRecyclerView.visibility = ZStringUtils.toVisibility(upcomingRenleRel.isNotEmpty())
        }
    }

    override fun onCouponApplied(couponsModel: CouponsModel) {
        // Analytics runs in its own try, so a tracking failure is logged and the coupon is still
        // applied.
        try {
            val params = HashMap<String, Any>()
            params["course_id"] = courseId
            // Without a coupon code, the key is left out of the event and no apply request is
            // made.
            couponsModel.coupon?.code?.let { params["coupon_code"] = it }
            params["coupon_name"] = couponsModel.coupon?.name ?: ""
            AnalyticsTracker.trackEvent("course_coupon_applied", params, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        couponsModel.coupon?.code?.let { presenter.applyCoupon(it, courseId, courseName) }
    }

    /**
     * The apply button only closes the sheet.
     */
    private fun showCouponSheet() {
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
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The course extras reuse this fragment's PARAM_COURSE_NAME and PARAM_COURSE_ID keys, so
        // the batch detail screen has to read those same keys.
        courseAdapter = CourseListAdapter(ArrayList(), object : CourseListAdapter.CourseListListener {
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
            // Nested scrolling is off so the list scrolls together with its enclosing container
            // rather than separately.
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
        // Every content item opened here is tagged with the course source type before any player
        // starts.
        contentBaseModel.sourceType =
            AppConstants.EntityTypeValue.COURSE.value.toSourceType()
        // YouTube content goes to PlayVideoActivity using only the video id extracted from the
        // URL. Every other type opens the hosted player.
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
            // A video saved at its full duration restarts from 0 instead of opening at the end.
            if (contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond)
                contentBaseModel.lastSeek = 0L
            contentBaseModel.courseId = courseId
            // The result comes back with REQUEST_CODE_VIDEO_EXO (71), whichever of the two
            // branches launched it.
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


}
