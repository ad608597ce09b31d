package app.courseoverview

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.media3.exoplayer.RenderersFactory
import analytics.AnalyticsTracker
import co.valmera.app.ui.base.BaseFragment
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import common.TestbookHelper
import coursecards.BatchCardController
import coursecards.CourseTabsAdapter
import databinding.CourseOverviewBinding
import dialogs.ConfirmDialog
import dialogs.VisibilityDialog
import extensions.asBoolean
import extensions.isValidString
import app.course.content.CourseFreeContentAdapter
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

class CourseOverviewFragment : BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback,
    CourseActionsHelper.CourseAnalyticsListener, CourseOptionsAdapter.CourseOptionsListener,
    CoownerAdapter.CoownerListener,
    CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener,
    MultipleValidityAdapter.CouponItemListener {


    private lateinit var binding: CourseOverviewBinding
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var courseId: Int = 0
    private var isLoaded: Boolean = false
    private var rootView: View? = null
    private var listener: CourseAmountProvider? = null
    private var offlineManager: OfflineManager? = null
    private var shareUrl: String? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var bottomSheetDialog: BottomSheetDialog? = null

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    override fun onLiveClassClicked(upcomingLiveModel: UpcomingLiveModel, position: Int) {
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
        // The sheet is dismissed after the live class is launched. A failure here is only printed,
        // so the launch is not undone.
        try {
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
        binding.swipeRefresh.isRefreshing = true
    }

    fun copyShareUrl() {
        // A null or empty share URL copies nothing and shows no toast.
        if (!TextUtils.isEmpty(shareUrl)) {
            ErrorLogger.copyToClipboard(requireContext(), shareUrl)
            showToast(getString(R.string.copied_to_clipboard))
        }
    }

    override fun openContent() {
        startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
            putExtra(PARAM_COURSE_NAME, binding.courseName.text)
            putExtra(PARAM_COURSE_ID, courseId)
            // Folder id -1 and free-content flag 1 open the course's free content. The amount is
            // null when no listener is set.
            putExtra("PARAM_FOLDER_ID", -1)
            putExtra("PARAM_IS_FREE_CONTENT", 1)
            putExtra("PARAM_AMOUNT", listener?.getCourseAmount())
        })
    }

    fun showLiveClassEligibilitySheet(card: BatchDetailsModel.LiveCard) {
        val sheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val purchaseButton: Button = view.findViewById(R.id.btn_purchase)
        val goBackText: TextView = view.findViewById(R.id.btn_go_back)
        val titleText: TextView = view.findViewById(R.id.title_tv)
        val descriptionText: TextView = view.findViewById(R.id.description_tv)
        titleText.text = getString(R.string.live_classes)
        descriptionText.text = card.eligibilityText
        // Only a flag of 1 shows both recharge and later buttons; otherwise a single OK button
        // remains, still wired to onRechargeClicked.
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
        goBackText.setOnClickListener { onDismissSheetClicked(sheet, it) }
        purchaseButton.setOnClickListener { onRechargeClicked(card, this, sheet, it) }
        sheet.setContentView(view)
        sheet.show()
    }

    // Tutors see whether a course they do not own is imported; others see whether it is purchased.
    fun getCourseTag(): String? {
        val metadata = overviewModel?.overViewCourseModel?.metadata
        var tag: String? = null
        if (presenter.isTutorLogin()) {
            // Returns null for a tutor who owns the course or when metadata is missing. Students
            // with no metadata get the "new" tag.
            if (metadata != null && metadata.isOwn() == 0) {
                tag = if (metadata.isReselling() == AppConstants.YesNo.YES.value)
                    getString(R.string.imported) else getString(R.string.non_imported)
            }
        } else {
            tag = if ((metadata?.isPurchased() ?: 0) == AppConstants.YesNo.YES.value)
                getString(R.string.purchased_caps) else getString(R.string.new_caps)
        }
        return tag
    }

    fun openTest(model: ContentBaseModel, skipAttemptCheck: Boolean) {
        // For non-Testbook tests, an attempt limit of -1 opens the stats once marks exist and
        // starts the test otherwise. With a limit, fewer remaining attempts than the limit sends
        // students to stats while tutors can start again. Full remaining attempts always start the
        // test.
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
            TestbookHelper.openTestbookTest(presenter.getDataManager(), courseId, model, TestbookResultCallback(this))
        } else {
            startTest(model)
        }
    }

    fun showCouponAppliedDialog(couponCode: String?) {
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
            // A course id of -1 is left out of the event instead of being sent.
            if (courseId != -1) {
                map["course_id"] = courseId
            }
            map["screen_name"] = "store"
            // Joins names with ", " and no trailing separator, e.g. [Maths, Physics] gives "Maths,
            // Physics". No categories gives an empty string.
            var categoryNames = ""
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
        val renderersFactory: RenderersFactory = application.getRenderersFactory(true)
        (getValmeraApplication() as ValmeraApplication).setSecuredDownloads(
            contentBaseModel.securedDownloads?.toInt() ?: -1
        )
        (getValmeraApplication() as ValmeraApplication).setDownloadMode(2)

        val contentId = contentBaseModel.id
        // Cancelling only asks for confirmation here; OfflineDownloadCallback receives the dialog,
        // content and renderers factory to act on the answer.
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

            // A new download starts only when the player is not already fetching this URL and the
            // stored status is -1; it is marked pending and queued before the download begins.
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

    fun showDeleteLiveClassDialog(b: UpcomingLiveModel) {
        ConfirmDialog(
            requireContext(), 1,
            R.drawable.ic_delete_dialog,
            getString(co.alicia.zedi.R.string.delete_confirmation),
            getString(co.alicia.zedi.R.string.delete_live_class_dialog_confirmation),
            getString(co.alicia.zedi.R.string.delete).uppercase(Locale.ROOT),
            object : ConfirmDialog.ConfirmListener {
                // Both sheets are cancelled before the delete request so neither shows the removed
                // class. A missing id is sent as -1.
                override fun onPositiveClick(i: Int) {
                    getActionSheet(this@CourseOverviewFragment)?.cancel()
                    getBottomSheetDialog(this@CourseOverviewFragment)?.cancel()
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
        DeeplinkHelper.openDeeplink(requireContext(), DeeplinkModel().apply {
            setScreen("UTIL_LOGIN_REGISTRATION")
            setParamOne("level_0")
        }, null)
    }


    fun downloadReceipt(downloadUrl: String?) {
        // A null or empty URL shows a message instead of starting the service.
        if (TextUtils.isEmpty(downloadUrl)) {
            showMessage(R.string.receipt_not_generated_yet)
            return
        }

        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
            // Permission request code 69 is separate from the activity-result code 69 used for
            // native tests.
            requestPermissions(
                69, *presenter.getPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    fun animateView(view: View, from: Float, to: Float) {
        val animator = ValueAnimator.ofFloat(from, to)
        // The rotation runs from `from` to `to` over 250 ms; each frame is applied by
        // onRotateAnimationUpdate.
        animator.duration = 250L
        animator.addUpdateListener { onRotateAnimationUpdate(view, it) }
        animator.start()
    }

    fun startTest(model: ContentBaseModel) {
        // Only students log the attempt click.
        if (presenter.isStudentLogin()) {
            val map = HashMap<String, Any>()
            map["course_id"] = model.courseId
            model.courseName?.let { map["course_name"] = it }
            model.name?.let { map["test_name"] = it }
            map["screen_name"] = "overview_tab"
            AnalyticsTracker.logEvent("attempt_test_click", map, requireContext())
        }
        if (model.isTestNative() == AppConstants.YesNo.YES.value) {
            // Native tests return with request code 69 and web tests with 70, so results can be
            // told apart.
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

    private var lastPosition: Int = 0
    override fun onValiditySelected(position: Int) {
        // Refetches the overview for the chosen validity position, keeping the current
        // multiple-validity flag and bundle id.
        presenter.fetchOverview(
            true,
            courseId,
            overviewModel?.overViewCourseModel?.multipleValiditySelected.asBoolean(),
            position,
            overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        // The position is stored after the fetch is requested.
        lastPosition = position
    }

    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        fun newInstance(
            courseId: Int,
            isCourseImportRequired: Boolean,
            courseName: String?
        ): CourseOverviewFragment {
            val f = CourseOverviewFragment()
            val b = Bundle()
            // The id and name travel in the arguments so they survive fragment recreation.
            b.putInt(PARAM_COURSE_ID, courseId)
            b.putString(PARAM_COURSE_NAME, courseName)
            f.arguments = b
            return f
        }
    }

}
