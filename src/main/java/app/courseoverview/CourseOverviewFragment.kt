package app.courseoverview

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.analytics.AnalyticsTracker
import co.valmera.app.coursetabs.BatchCardController
import co.valmera.app.coursetabs.CourseTabsAdapter
import app.data.DataManager
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.databinding.FragmentCourseOverviewBinding
import app.ui.helpers.DeeplinkHelper
import app.course.content.CourseFreeContentAdapter
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import extensions.isTrue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback,
    CourseActionsHelper.CourseAnalyticsListener, CourseOptionsAdapter.CourseOptionsListener,
    CoownerAdapter.CoownerListener, CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener,
    MultipleValidityListAdapter.OnAddressListener {

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME= "PARAM_COURSE_NAME"

        /**
         * batchName is stored under PARAM_COURSE_NAME, the key the live class handlers read back.
         * flag is not written to the arguments.
         */
        fun newInstance(courseId: Int, flag: Boolean, batchName: String?): CourseOverviewFragment {
            val fragment = CourseOverviewFragment()
            val args = Bundle()
            args.putInt(PARAM_COURSE_ID, courseId)
            args.putString(PARAM_COURSE_NAME, batchName)

            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>
    @Inject
    lateinit var dataManager: DataManager

    private var overviewAdapter: CourseOverviewAdapter? = null
    private var detailsAdapter: CourseDetailsAdapter? = null
    private var overviewSheet: CourseOverviewSheet? = null
    private var offlineManager: OfflineManager? = null
    private var batchName: String?=null
    private var subtitleView: TextView? = null
    private var titleView: TextView? = null
    private var courseName: String? = null
    private var shareUrl: String? = null
    /**
     * -1 until a course id is set.
     */
    private var courseId: Int = -1
    var overviewModel: GetOverviewModel.OverViewModel? = null
    var couponsSheet: BottomSheetDialog?=null
    var couponSheet: BottomSheetDialog? = null
    var isLiveClassEnabled:Boolean = false
    private var courseFlag:Boolean = false
    private var isFirstLoad: Boolean = false
    private lateinit var couponDialog: CourseTabsAdapter
    private var disposables: DisposableBag? = null
    private var couponCodeEditText: EditText? = null
    var adapter: CourseFreeContentAdapter?=null
    private var pendingContent: ContentBaseModel? = null
    private var descriptionExpanded: Boolean = true
    private var rootView: View? = null
    private lateinit var courseActionsHelper: CourseActionsHelper
    private lateinit var couponCodeAdapter: CourseOptionsAdapter
    var selectedContent: ContentBaseModel? = null
    var pendingCount: Int? = null
    var actionSheet: BottomSheetDialog? = null
    var selectedState: GetOverviewModel.States? = null
    private lateinit var bottomLayout: LinearLayout
    private var couponState: Int = 0
    private val params: MutableMap<String, String> = HashMap()
    private var addressId: Int?=-1
    private var isSwipeEnabled: Boolean?=null
    var bottomSheetBehavior: BottomSheetBehavior<*>?=null
    private var buttonContainer: LinearLayout?=null
    private var bottomSheetDialog2: BottomSheetDialog?=null
    private var multipleValidityListAdapter: MultipleValidityListAdapter?=null
    private var contentAdapter: CoownerAdapter?=null
    private var batchCardController: BatchCardController?=null
    private var progressBar: ProgressBar?=null
    private var upcomingSheetRecyclerView: RecyclerView? = null
    private var isVisibleToUser = true
    private var lastPosition:Int=-1
    private lateinit var binding: FragmentCourseOverviewBinding
    private var bottomSheetDialog: BottomSheetDialog? = null

    private fun onLiveClassDeleteClicked(model: UpcomingLiveModel, v: View) {
        showDeleteLiveClassDialog(model)
        trackCourseAction(
            "live_class_delete_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    private fun onFacultiesClicked(v: View) {
        val intent = Intent(context, StoreFacultiesActivity::class.java)
        intent.putExtra("param_course_id", courseId)
        // Started for a result with request code 112, so any result handling must match this code.
        startActivityForResult(intent, 112)
    }

    private fun onCloseLiveSheetClicked(v: View) {
        bottomSheetDialog?.cancel()
    }

    private fun onViewAllRenleRelClicked(v: View) {
        // The sheet opens before the fetch is issued, so it can show before its list is filled.
        showUpcomingLiveSheet()
        presenter.fetchUpcomingRenleRel(true, courseId, null)
        AnalyticsTracker.logEvent(
            "live_class_view_all_details",
            HashMap<String, Any>(),
            requireContext()
        )
    }

    private fun onCouponActionClicked(editTextView: TextView, couponsList: CourseCouponsModel, v: View) {
        val text = editTextView.text.toString()
        // The button's current label selects the mode, compared ignoring case; a label matching
        // neither apply nor remove does nothing.
        val isApply = text.equals(getString(R.string.apply_caps), true)
        if (isApply) {
            // Analytics is wrapped so that a logging failure, such as requireContext() throwing
            // while detached, never blocks the coupon request below.
            try {
                val props = HashMap<String, Any>()
                props["course_id"] = courseId
                couponsList.data?.label?.let { props["coupon_code"] = it }
                props["coupon_name"] = couponsList.data?.label?.text ?: ""
                AnalyticsTracker.logEvent(
                    "course_coupon_applied",
                    props,
                    requireContext()
                )
            } catch (e: Exception) {
            }

            if (!couponCodeEditText?.text.toString().isBlank()) {
                presenter.applyCoupon(
                    couponCodeEditText?.text.toString(),
                    courseId,
                    courseName
                )
                // The field is rewritten in upper case after the request is sent. setText moves
                // the cursor, so the selection is put back at the end of the text.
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
            // Removal needs both the code and the redeem id. If either is null, no request is
            // sent, though the removal event above has already been logged.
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
        actionView.visibility = View.VISIBLE
        hintView.visibility = View.VISIBLE
        // Labels are made visible first. If the user is neither student nor tutor, they keep
        // whatever text they already had.
        if (presenter.isStudent()) {
            actionView.text = getString(R.string.join_now).uppercase(Locale.getDefault())
            hintView.text = getString(R.string.click_on_join_now)
        } else if (presenter.isTutor()) {
            actionView.text = getString(R.string.go_live).uppercase(Locale.getDefault())
            hintView.text = getString(R.string.click_on_go_live)
        }
    }

    private fun onCouponItemClicked(action: String, label: CouponLabelModel?, v: View) {
        // Here a "remove" action means the coupon is removed. Any other action opens the coupon
        // list instead.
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

            // This path removes by the label's text, not its code, and again needs a non-null
            // redeemId.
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

            // The list is requested before the sheet is shown, so the sheet may open before its
            // data arrives.
            presenter.fetchCoupons(
                true,
                courseId,
                overviewModel?.overViewCourseModel?.multipleValiditySelected.isTrue(),
                -1,
                overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
            )
            bottomSheetDialog2?.show()
        }
    }

    private fun onActionSheetCloseClicked(v: View) {
        actionSheet?.dismiss()
    }

    /**
     * The popup is dismissed first, then allowDuplicate is passed unchanged to joinLiveClass.
     */
    private fun onLiveClassEditClicked(optionsPopup: PopupWindow, model: UpcomingLiveModel, allowDuplicate: Int, v1: View) {
        optionsPopup.dismiss()
        joinLiveClass(model, allowDuplicate)
        trackCourseAction(
            "live_class_edit_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    private fun onRefreshRequested() {
        // Refresh is ignored while a load is running, so overlapping overview requests are not
        // started.
        if (!isLoading()) {
            loadOverview()
        }
    }

    /**
     * Unlike delete, the event here is logged before the action runs.
     */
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
        // The live sheet is closed before the share chooser opens.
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
        // The recharge screen opens only when showRechargeButton is exactly 1. The sheet is
        // dismissed either way.
        if (liveCard.showRechargeButton == 1) {
            val intent = Intent(requireContext(), SmsRechargeActivity::class.java).putExtra("live", true)
            startActivity(intent)
        }
        sheet.dismiss()
    }

    private fun onRotationUpdate(target: View, it: ValueAnimator) {
        // The animator must produce Float values; any other type makes this cast throw.
        target.rotation = it.animatedValue as Float
    }

    private fun onLiveCardPrimaryClicked(card: BatchDetailsModel.LiveCard, v: View) {
        // Eligible users follow the primary CTA's deeplink; ineligible users get the recharge
        // sheet. A null deeplink does nothing.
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
                        // Other deeplinks are tagged with the COURSE click source before being
                        // opened.
                        deeplink.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                        DeeplinkHelper.openDeeplink(context, deeplink)
                    }
                }
            }
        } else {
            showLiveClassRechargeSheet(card)
        }
    }

    /**
     * This mirrors onLiveCardPrimaryClicked but follows cta2.
     */
    private fun onLiveCardSecondaryClicked(card: BatchDetailsModel.LiveCard, v: View) {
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

}
