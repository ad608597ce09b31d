package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.Resource
import checkout.BatchCardController
import checkout.CourseTabsAdapter
import co.alicia.zedi.R
import app.course.content.CourseFreeContentAdapter
import app.data.DataManager
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddAddressActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.EditDeleteAddressActivity
import app.ui.helpers.ErrorLogger
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import events.CourseRefreshEvent
import app.utils.isNullOrInvalid
import app.utils.isTrue
import app.utils.isValid
import app.utils.toVisibility
import javax.inject.Inject

/**
 * Overview screen for one course: like, share, buy and checkout, address entry, restrictions and
 * live-class actions. The companion holds click and event handlers that take the fragment as a
 * parameter.
 */
class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback,
    CouponsAdapter.LiveClassListener, CouponController.CouponListener, ShareController.ShareListener, CourseTabsAdapter.FacultyListener,
    BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {

    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"

        fun newInstance(courseId: Int, isFirstLoad: Boolean, course_name: String?): CourseOverviewFragment {
            val args = Bundle()
            // The course name may be null and is stored as given.
            args.putInt(PARAM_COURSE_ID, courseId)
            args.putString(PARAM_COURSE_NAME, course_name)
            val fragment = CourseOverviewFragment()
            fragment.arguments = args
            return fragment
        }

        // Click handlers and event callbacks wired up from the fragment's views and streams.

        fun onLikeClicked(status: Int, fragment: CourseOverviewFragment, metaData: GetOverviewModel.MetaData,
                          model: GetOverviewModel.OverViewModel, view: View) {
            if (isTrue(status)) {
                fragment.openLoginRegistration()
            } else {
                val eventParam = HashMap<String, Any>()
                eventParam["course_id"] = metaData.id
                eventParam["course_Name"] = model.overViewCourseModel?.details?.name.toString()
                // Flips the like state between 0 and 1: an isLiked() of 1 sends 0 (unlike), and 0
                // sends 1.
                eventParam["status"] = (1 - metaData.isLiked()).toString()
                val courseStatus = fragment.getCourseStatus()
                if (courseStatus != null)
                    eventParam["course_status"] = courseStatus
                AnalyticsTracker.trackEvent("course_like_click", eventParam, fragment.requireContext())
                fragment.presenter.likeCourse(fragment.courseId, 1 - metaData.isLiked())
            }
            // Runs on both branches, so a guest tap that only opens login still logs the event.
            if (fragment.presenter.shouldTrackEvents()) {
                fragment.listener?.logFacebookEvent("liked_course", fragment.facebookEventFlag)
            }
        }

        fun onSocketEvent(fragment: CourseOverviewFragment, event: BaseSocketEvent?) {
            if (event is DownloadSocketEvent) {
                // Download events without an id are ignored.
                if (event.id != null) {
                    fragment.adapter?.notifyDataSetChanged()
                }
            } else if (event is DownloadUpdateSocketEvent) {
                if (event.isDeleted) {
                    // A deleted download changes the content list, so the whole course is fetched
                    // again; a failure is logged rather than thrown from the event stream.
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
            val physicalDeliveryEnabled = model.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled()
            if (isTrue(physicalDeliveryEnabled)) {
                // Physical delivery needs an address before checkout
                val intent = Intent(
                    fragment.requireContext(),
                    if (isNullOrInvalid(fragment.addressId)) AddAddressActivity::class.java else EditDeleteAddressActivity::class.java
                )
                if (model.overViewCourseModel?.states != null) {
                    intent.putExtra("STATE_ADDRESS", Gson().toJson(model.overViewCourseModel?.states))
                }
                intent.putExtra("IS_BUY_PROCESS", true)
                // Request code 123 marks the address screen opened from the buy flow, unlike the
                // 122 used by the add and edit buttons.
                fragment.startActivityForResult(intent, 123)
                // Returning here holds checkout until the address screen is done; without
                // delivery, checkout starts at once.
                return
            }
            fragment.proceedCheckout(status, false, false)
        }

        fun onEditAddressClicked(fragment: CourseOverviewFragment, view: View) {
            val intent = Intent(fragment.requireContext(), EditDeleteAddressActivity::class.java)
            if (fragment.overviewModel?.overViewCourseModel?.states != null) {
                intent.putExtra("STATE_ADDRESS", Gson().toJson(fragment.overviewModel?.overViewCourseModel?.states))
            }
            fragment.startActivityForResult(intent, 122)
        }

        fun onProceedToPaymentClicked(fragment: CourseOverviewFragment, status: Int, view: View) {
            fragment.proceedCheckout(status, false, true)
        }

        fun onAddAddressClicked(fragment: CourseOverviewFragment, view: View) {
            // Nothing happens until overview metadata has loaded.
            val metadata = fragment.overviewModel?.overViewCourseModel?.metadata ?: return
            // Precedence is physical delivery first, then sign-up, then buying directly.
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
            // The action sheet is closed before the live class screen opens so it does not stay
            // behind it.
            fragment.actionSheet?.cancel()
            fragment.openLiveClass(upcomingLiveModel, position)
            fragment.trackCourseAction("live_class_edit_click", fragment.courseId, fragment.overviewModel?.overViewCourseModel?.details?.name)
        }

        fun onLiveDuplicateClick(fragment: CourseOverviewFragment, upcomingLiveModel: UpcomingLiveModel, view: View) {
            fragment.actionSheet?.cancel()
            fragment.duplicateLiveClass(upcomingLiveModel)
            fragment.trackCourseAction("live_class_duplicate_click", fragment.courseId, fragment.overviewModel?.overViewCourseModel?.details?.name)
        }

        fun onRefreshEvent(fragment: CourseOverviewFragment, it: Any?) {
            if (it is CourseRefreshEvent) {
                val value = it.value
                // A null value keeps the previous pendingCount; true or false map to the YES or NO
                // state value.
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


    private var courseId: Int = 0
    private var shareUrl: String? = null
    private var descriptionExpanded = false
    private var pendingCount: Int? = null
    private var isFirstLoad = false
    private var adapter: CourseFreeContentAdapter? = null
    private var overviewModel: GetOverviewModel.OverViewModel?= null

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    @Inject
    lateinit var dataManager: DataManager

    private var disposables: CompositeDisposable? = null
    var listener: CourseAmountProvider? = null
    private var facebookEventFlag = false

    private var bottomSheetDialog: BottomSheetDialog? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var rootView: View? = null

    private var couponState = 0

    private var buttonContainer: LinearLayout? = null
    private var couponCodeEditText: EditText? = null
    private var batchName: String? = null
    private var couponDialog: CourseTabsAdapter? = null
    private var addressId: Int? = null

    private var couponsAdapter: OfflineHelper? = null

    private var actionSheet : BottomSheetDialog ? = null

    override fun onLiveClassDeleted() {
        // The sheet is closed before the refresh so it does not show data from before the
        // deletion.
        bottomSheetDialog?.dismiss()
        trackCourseEvent("live_class_deleted")
        refreshCourse()
    }

    fun showRestrictionsSheet(restrictionTextList: List<GetOverviewModel.OverviewRestrictionInfoModel>) {
        // Without an attached activity no sheet is shown.
        activity?.let {
            // Each call builds a new dialog and replaces the stored reference, which is the one
            // dismissed later.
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
                // Each restriction adds a header, then its texts numbered from 1: a header with
                // two texts gives the header, item 1 and item 2.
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
            tvDone.setOnClickListener { view -> onDismissAlertDialogClicked(this, view) }
            bottomSheetDialog?.setContentView(sheetView)
            bottomSheetDialog?.show()
        }
    }

    override fun refreshCourse() {
        if (this::presenter.isInitialized) {
            // The guard covers calls that arrive before injection has set the presenter; in that
            // case nothing is fetched and the data is not marked as fetched.
            presenter.fetchCourseOverview(courseId, descriptionExpanded, pendingCount)
            listener?.onCourseRefreshed(descriptionExpanded)
            // The expanded flag is passed to the fetch and the listener first, then cleared, so
            // only this one refresh carries it.
            descriptionExpanded = false
            setDataFetched(true)
        }
    }

    private fun handleContentState(result: Resource<Pair<Boolean, ContentBaseModel>>) {
        when (result.status) {
            ResourceStatus.LOADING -> showLoading()

            ResourceStatus.SUCCESS -> {
                val testModelPair = result.data
                // A test opens only when both the data and its content model are non-null; a
                // missing model is ignored.
                testModelPair?.second.let {
                    it?.let { it1 ->
                        openTest(it1)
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
        // The click is tracked even when there is no share URL; the share sheet opens only when
        // one exists.
        if (!TextUtils.isEmpty(shareUrl)) {
            ShareUtils.getInstance().shareCourse(isFirstLoad, courseName, shareUrl, requireContext())
        }
    }

    override fun showLiveClassMenu(anchorView: View, upcomingLiveModel: UpcomingLiveModel, position: Int) {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popup_menu_layout, null)
        // The popup is focusable and has a background, so a tap outside dismisses it. It is shown
        // before its options are filled in, which works because the views are edited in place.
        val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true ).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            // Offsets the dropdown 150 pixels left of and above the anchor.
            showAsDropDown(anchorView, -150, -150)
        }

        val menuOption1 = popupView.findViewById<TextView>(R.id.menu_option_1)
        val menuOption2 = popupView.findViewById<TextView>(R.id.menu_option_2)
        val menuOption3 = popupView.findViewById<TextView>(R.id.menu_option_3)
        val menuOption4 = popupView.findViewById<TextView>(R.id.menu_option_4)

        val isShare = upcomingLiveModel.upcomingDotMenu?.canShare?.let { isTrue(it) }

        // Edit, duplicate and delete are always offered; share depends on the model's canShare
        // flag.
        menuOption4.visibility = toVisibility(isShare)

        menuOption1.text = getString(R.string.edit)
        menuOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_course, 0, 0, 0)

        menuOption2.text = getString(R.string.duplicate_text)
        menuOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_duplicate, 0, 0, 0)

        menuOption3.text = getString(R.string.delete)
        menuOption3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new,0,0,0)

        menuOption4.text = getString(R.string.share)
        menuOption4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_gray,0,0,0)


        menuOption1.setOnClickListener { onLiveClassEditClicked(popupWindow, this, upcomingLiveModel, position, it) }

        menuOption2.setOnClickListener { onLiveClassDuplicateClicked(popupWindow, this, upcomingLiveModel, it) }

        menuOption3.setOnClickListener {
            onLiveClassDeletePopupClicked(popupWindow, this, upcomingLiveModel, it)
        }

        menuOption4.setOnClickListener {
            onLiveClassShareClicked(this, upcomingLiveModel, it)
        }

        trackCourseAction("live_class_more_options_click", courseId, overviewModel?.overViewCourseModel?.details?.name)

    }

    fun proceedCheckout(status: Int, isCouponFragmentShown: Boolean, isNavigateToPaymentPage: Boolean) {
        // The address id is forwarded only when valid, so an earlier valid id held by the listener
        // is not overwritten.
        if (isValid(addressId))
            listener?.setAddressId(addressId)
        listener?.logFacebookEvent("fb_mobile_initiated_checkout", facebookEventFlag)
        if (isTrue(status)) {
            // A failing analytics call is logged so it cannot stop the guest from reaching login.
            try {
                val eventParam = HashMap<String, Any>()
                eventParam["screen_name"] = "course"
                AnalyticsTracker.trackEvent("guest_course_buy_now_click", eventParam, requireContext())
            }catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            openLoginRegistration()
        } else {
            // Coupon state is sent only when the coupon screen was shown, so the listener's state
            // is left alone otherwise.
            if(isCouponFragmentShown){
                listener?.updateCouponState(couponState, batchName)
            }
            listener?.openCheckout("course_overview", isNavigateToPaymentPage)
        }
        // Called on both branches, including guests who are sent to login.
        presenter.onCheckoutInitiated(courseId)
    }

    override fun openLiveClass(upcomingLiveModel: UpcomingLiveModel, position: Int) {
        startActivityForResult(
            AgoraRenleRelActivity.getIntent(requireContext(), AppConstants.EntityType.MULTIPLE_COURSE.value.toString(), upcomingLiveModel.id.toString(), upcomingLiveModel.liveCard?.isAgora, isFromDeeplink = false)
                .putExtra("PARAM_ENTITY_ID", courseId), 104)
    }
}
