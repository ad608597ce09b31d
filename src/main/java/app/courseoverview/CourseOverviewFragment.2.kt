package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import co.alicia.zedi.R
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.CourseOverviewBinding
import app.course.content.CourseFreeContentAdapter
import app.data.DataManager
import app.ui.helpers.DeeplinkHelper
import co.valmera.app.ui.base.BaseFragment
import analytics.AnalyticsTracker
import adapters.BatchCardController
import adapters.CourseTabsAdapter
import extensions.isTrue as appOrder
import co.valmera.app.ui.common.offline.manager.OfflineManager
import javax.inject.Inject

/**
 * courseId stays 0 until it is set from the arguments, and the same instance handles callbacks
 * from all the adapters listed here.
 */
class CourseOverviewFragment : BaseFragment(), CourseOverviewView,
    CourseFreeContentAdapter.DownloadCallback, LiveClassAdapter.LiveClassListener,
    CouponAdapter.CouponListener, ShareAdapter.ShareListener, CourseTabsAdapter.FacultyListener,
    BatchCardController.BatchCardListener, CouponItemAdapter.CouponItemListener {

    private lateinit var binding: CourseOverviewBinding

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    private var couponsAdapter: CouponsAdapter? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var couponSheet: BottomSheetDialog? = null
    private var bottomSheetDialog2: BottomSheetDialog? = null
    private var couponsSheet: BottomSheetDialog? = null
    private var couponCodeEditText: EditText? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var courseId: Int = 0
    private var shouldRefresh: Boolean = false
    private var listener: CourseAmountProvider? = null
    private var isDataLoaded: Boolean = false
    private var bottomSheetView: View? = null
    private var courseTabsAdapter: CourseTabsAdapter? = null
    private var offlineManager: OfflineManager? = null
    private var compositeDisposable: CompositeDisposable? = null

    companion object {
        /**
         * Only the course id and name go into the arguments. The keys must match the ones read
         * back on creation.
         */
        fun newInstance(courseId: Int, isPurchased: Boolean, courseName: String?): CourseOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onReceiptClick(model: GetOverviewModel.OverViewModel) {
        downloadReceipt(model.overViewCourseModel?.paymentSummary?.receiptUrl)
    }

    private fun onRecommendClick(model: GetOverviewModel.OverViewModel?) {
        val hashMap = hashMapOf<String, Any?>()
        hashMap["course_id"] = courseId
        // Name and status are added only when known, so the event may lack these keys.
        model?.overViewCourseModel?.details?.name?.let {
            hashMap["course_name"] = it
        }
        getCourseStatus()?.let {
            hashMap["course_status"] = it
        }
        hashMap["has_coupon"] =
            model?.overViewCourseModel?.metadata?.hasCoupon.appOrder()
        hashMap["has_viewed"] = model?.overViewCourseModel?.metadata?.hasViewed.appOrder()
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
        // When appOrder() is true but socialLinks is null, nothing is shared and no fallback runs.
        if (model?.overViewCourseModel?.metadata?.toShowShareObjects.appOrder()) {
            model?.overViewCourseModel?.socialLinks?.let {
                listener?.shareSocialLinks(it)
            }
        } else {
            // toString() on a null name yields the text "null" rather than throwing.
            shareCourse(model?.overViewCourseModel?.details?.name.toString())
        }
    }

    private fun onInstallmentClick(model: GetOverviewModel.OverViewModel) {
        // Does nothing when any link in the chain up to the deeplink is null.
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
        if (chatDisabled.appOrder()) {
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
            // Request code 1 must match the one checked in the permission result handler. Camera
            // is listed before storage, the reverse of the check above.
            askPermissions(
                1,
                *presenter.getPermissionItems("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
            )
        }
    }

    private fun onAgreeTermsClick() {
        // Tracked before the checkbox check, so the event fires even when the import is refused.
        trackCourseEvent("content_market_course_imported")
        if (binding.agreeTermsCheckBox.isChecked) presenter.importCourse(courseId)
        else showToast(getString(R.string.agree_terms_conditions))
    }

    private fun onManageClick() {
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
        bottomSheetDialog2?.dismiss()
    }

    private fun onTipClick() {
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
        if (model.overViewCourseModel?.metadata?.canEditPermissions == 1) {
            model.overViewCourseModel?.details?.name?.let {
                // Edit mode is opened only when canEditPermissions is exactly 1, so null or any
                // other value falls through to read-only mode. Both branches require
                // createdBy.sharedPermissions to be non-null, otherwise the !! throws, and do
                // nothing when the course name is missing.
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
        couponsSheet?.dismiss()
    }

    /**
     * The sheet is shown right away, without waiting for the coupons request to finish.
     */
    private fun onPurchaseClick() {
        presenter.fetchCoupons(
            true,
            courseId,
            overviewModel?.overViewCourseModel?.multipleValiditySelected.appOrder(),
            -1,
            overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        bottomSheetDialog2?.show()
    }

    private fun onPublishClick(model: GetOverviewModel.OverViewModel?) {
        // A null model or any value other than 1 shows the owner-only toast.
        if (model?.overViewCourseModel?.metadata?.canPublishCourse == 1) listener?.publishCourse()
        else showToast(getString(R.string.only_owner_can_publish_this_course))
    }

    private fun onFreeContentViewed(properties: HashMap<String, Any?>) {
        AnalyticsTracker.trackEvent("course_free_content_view", properties, requireContext())
        openContent()
    }

    /**
     * The current visibility decides the direction, so each call flips the section. The arrow
     * rotates to 180 when open and back to 0 when closed.
     */
    private fun toggleFreeContent(showAll: Boolean, properties: HashMap<String, Any?>) {
        binding.apply {
            if (freeContentRecyclerView.visibility == View.VISIBLE) {
                animateView(ivFreeContentDropDown, ivFreeContentDropDown.rotation, 0F)
                freeContentRecyclerView.visibility = View.GONE
                // The view-all link is touched only when showAll is true and is otherwise left as
                // it was.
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
                    // Set again on every open, so the click sends the properties from the latest
                    // call.
                    viewAllTextView.setOnClickListener {
                        onFreeContentViewed(
                            properties
                        )
                    }
                }
            }
        }
    }


}
