package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import co.valmera.app.ui.base.BaseFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddAddressActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.EditDeleteAddressActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import app.course.content.CourseFreeContentAdapter
import app.data.DataManager
import databinding.CourseOverviewBinding
import utils.StringUtils
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import javax.inject.Inject
import overviewcards.BatchCardController
import overviewcards.CourseTabsAdapter

class CourseOverviewFragment : BaseFragment(), CourseOverviewView,
    CourseFreeContentAdapter.DownloadCallback, CouponsAdapter.LiveClassListener,
    CouponController.CouponListener, ShareController.ShareListener, CourseTabsAdapter.FacultyListener,
    BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {

    /**
     * Injected. Using it before injection throws, because it is lateinit.
     */
    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    @Inject
    lateinit var dataManager: DataManager

    private var courseAmountProvider: CourseAmountProvider? = null

    private lateinit var binding: CourseOverviewBinding
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var isFirstLoad: Boolean = false
    private var couponSheet: BottomSheetDialog? = null
    private var couponsSheet: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var rootView: View? = null
    private var couponCodeEditText: EditText? = null
    private var subtitleView: TextView? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var isAgent: Boolean = false
    private var contentAdapter: ShareController? = null
    private lateinit var upcomingProgressBar: ProgressBar
    private var couponDialog: CourseTabsAdapter? = null

    private var selectedState: GetOverviewModel.States? = null

    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"

        /**
         * Stores the course id and name as arguments. The name is read back when launching live
         * screens.
         */
        fun newInstance(courseId: Int, isAgent: Boolean, courseName: String?): CourseOverviewFragment {
            val courseOverviewFragment = CourseOverviewFragment()
            val args = Bundle()
            args.putInt(PARAM_COURSE_ID, courseId)
            args.putString(PARAM_COURSE_NAME, courseName)
            courseOverviewFragment.arguments = args
            return courseOverviewFragment
        }
    }

    private var disposables: CompositeDisposable? = null
    private var courseId: Int = 0
    private var addressId: Int? = null

    fun onGoLiveClick(card: BatchDetailsModel.LiveCard, view: View) {

        // Tracking happens before the eligibility check, so the tap is counted even when the user
        // gets the buy sheet instead of the live class.
        if (presenter.shouldTrackEvents()) {
            val eventProperties = HashMap<String, Any>()
            eventProperties["course_id"] = courseId
            // The course_name key is left out when there is no name. The share events below use
            // toString(), which gives the text "null" in that case.
            overviewModel?.getOverViewCourseModel()?.getDetails()?.name?.let {
                eventProperties["course_name"] = it
            }
            AnalyticsTracker.trackEvent("course_go_live", eventProperties, requireContext())
        }

        if (StringUtils.isEnabled(card.isLiveClassEligible)) {
            if (card.cta.getDeeplink() != null) {

                // This must run before the deeplink is read below. It writes the existing-session
                // flag into paramThree as text, so both the live-screen intent and navigateTo
                // carry it.
                if (card.cta.isExistingSession() == AppConstants.CategorySelectionState.YES.value) {
                    card.cta.getDeeplink()!!.paramThree = card.cta.isExistingSession().toString()
                }

                card.cta.getDeeplink()?.let {
                    val screen = it.screen
                    // The two live screens are started from an explicit intent so the course name
                    // from the fragment arguments can go along as PARAM_BATCH_NAME. Every other
                    // screen goes through navigateTo, tagged with the COURSE click source.
                    if (screen == "AGORA_LIVE" || screen == "AGORA_NEW") {
                        startActivity(
                            DeeplinkHelper.getDeeplinkIntent(requireContext(), it)
                                ?.putExtra("PARAM_BATCH_NAME", arguments?.getString(PARAM_COURSE_NAME))
                        )
                    } else {
                        it.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                        DeeplinkHelper.navigateTo(requireContext(), it)
                    }
                }
            }
        } else {
            showBuyBottomSheet(card)
        }
    }

    fun onInstallmentEmblemClick(eventProperties: HashMap<String, Any>, installmentEmblem: GetOverviewModel.InstallmentEmblem?, view: View) {
        AnalyticsTracker.trackEvent("course_pay_via_installments", eventProperties, requireContext())

        // The installment event is tracked even when the emblem or its deeplink is missing.
        installmentEmblem?.getDeeplink()?.apply {
            this.let {
                DeeplinkHelper.openDeeplink(requireContext(), it, null)
            }
        }
    }

    fun onLiveCardClick(card: BatchDetailsModel.LiveCard, view: View) {
        // With no cta, nothing happens, not even the buy sheet that onGoLiveClick would show.
        if (card.cta != null) {
            if (StringUtils.isEnabled(card.isLiveClassEligible)) {
                if (card.cta.getDeeplink() != null) {
                    card.cta.getDeeplink()?.let {
                        val screen = it.screen
                        if (screen == "AGORA_LIVE" || screen == "AGORA_NEW") {
                            startActivity(
                                DeeplinkHelper.getDeeplinkIntent(requireContext(), it)
                                    ?.putExtra("PARAM_BATCH_NAME", arguments?.getString(PARAM_COURSE_NAME))
                            )
                        } else {
                            it.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                            DeeplinkHelper.navigateTo(requireContext(), it)
                        }
                    }
                }
            } else {
                showBuyBottomSheet(card)
            }
        }
    }

    fun onCertificatesClick(certificateDetail: GetOverviewModel.CertificateDetail?, view: View) {
        certificateDetail?.deeplink?.apply {
            DeeplinkHelper.openDeeplink(requireContext(), this, null)
        }
    }

    fun onInstallmentsClick(eventProperties: HashMap<String, Any>, installmentsData: GetOverviewModel.InstallmentsData?, view: View) {
        AnalyticsTracker.trackEvent("course_pay_via_installments", eventProperties, requireContext())

        installmentsData?.deeplink?.apply {
            DeeplinkHelper.openDeeplink(requireContext(), this, null)
        }
    }

    fun onInstallmentInfoClick(installmentsData: GetOverviewModel.InstallmentsData?, view: View) {
        installmentsData?.deeplink?.apply {
            DeeplinkHelper.openDeeplink(requireContext(), this, null)
        }
    }

    fun onShareButtonClick(model: GetOverviewModel.OverViewModel?, view: View) {

        val socialClick = model?.getOverViewCourseModel()?.getMetadata()?.getToShowShareObjects()
        // When share objects are enabled, the provider shows the social links. Nothing happens if
        // either the provider or the links are null.
        if (StringUtils.isEnabled(socialClick)) {
            model?.getOverViewCourseModel()?.getSocialLinks()?.let {
                courseAmountProvider?.showSocialShare(it)
            }
        } else {
            val shareFromEventProperties = HashMap<String, Any>()
            shareFromEventProperties["share_from"] = "WhatsApp Share"
            shareFromEventProperties["course_id"] = courseId
            shareFromEventProperties["course_name"] = model?.getOverViewCourseModel()?.getDetails()?.name.toString()
            AnalyticsTracker.trackEvent("course_share_click", shareFromEventProperties, requireContext())

            ShareUtils.getInstance().shareOnWhatsApp(isFirstLoad, model?.getOverViewCourseModel()?.getDetails()?.name, model?.getOverViewCourseModel()?.getDetails()?.shareUrl, requireContext())
        }
    }

    // Physical deliveries first ask for an address; otherwise checkout starts directly.
    fun getEnrollOnClick(position: Int, view: View) {
        val isPhysicalDeliveryEnabled =
            StringUtils.isEnabled(overviewModel?.getOverViewCourseModel()?.getPhysicalShipment()?.isPhysicalDeliveryEnabled())

        if (isPhysicalDeliveryEnabled) {

            // With no saved address (addressId null or zero), the user adds one. Otherwise the
            // existing address is edited or deleted before buying.
            val intent = Intent(
                requireContext(),
                if (StringUtils.isNullOrZero(addressId)) AddAddressActivity::class.java
                else EditDeleteAddressActivity::class.java
            )

            // The state list is sent as JSON only when the overview has one. The target screen
            // then gets no STATE_ADDRESS extra otherwise.
            overviewModel?.getOverViewCourseModel()?.getStates()?.let {
                intent.putExtra("STATE_ADDRESS", Gson().toJson(overviewModel?.getOverViewCourseModel()?.getStates()))
            }
            intent.putExtra("IS_BUY_PROCESS", true)

            // The address result comes back under request code 123, so any handler must match this
            // number.
            startActivityForResult(intent, 123)
        } else {
            // The sheet is closed before checkout starts so it does not stay open over the
            // checkout flow.
            bottomSheetDialog?.dismiss()
            proceedCheckout(position, true, false)
        }
    }

    fun openCouponsSheet(view: View) {
        couponsSheet?.show()
        bottomSheetBehavior?.q0(3)
        bottomSheetBehavior?.m0(0)
    }

    fun onBottomSheetCancelClick(view: View) {
        bottomSheetDialog?.dismiss()
    }

    fun getDefaultShareButtonClick(model: GetOverviewModel.OverViewModel?, view: View) {
        val shareFromEventProperties = HashMap<String, Any>()
        shareFromEventProperties["share_from"] = "Default Share"
        shareFromEventProperties["course_id"] = courseId
        shareFromEventProperties["course_name"] = model?.getOverViewCourseModel()?.getDetails()?.name.toString()
        AnalyticsTracker.trackEvent("course_share_click", shareFromEventProperties, requireContext())

        ShareUtils.getInstance().shareLink(requireContext(), model?.getOverViewCourseModel()?.getDetails()?.shareUrl ?: "", null)
    }

    // Guests are sent to login; others expand or collapse the description.
    fun getReadMoreOnClick(isGuest: Int, view: View) {
        if (StringUtils.isEnabled(isGuest)) {
            openLoginRegistration()
        } else {
            with(binding) {
                // The label is chosen from the state before toggle(). If the description is
                // collapsed now, it is about to expand, so the label becomes "read less".
                if (descriptionView.isCollapsed()) {
                    readMoreText.setText(getString(R.string.read_less))
                } else {
                    readMoreText.setText(getString(R.string.read_more))
                }
                descriptionView.toggle()
            }
        }
    }

    fun getUpcomingToggleOnClick(button: CompoundButton, isChecked: Boolean) {
        // upcomingProgressBar is lateinit, so it must be set before this toggle can fire, or the
        // access throws.
        upcomingProgressBar.visibility = View.VISIBLE
        presenter.toggleUpcomingContent(
            true,
            courseId,
            isChecked
        )
    }

    /**
     * Guests get no action here, unlike the content card, which sends them to login.
     */
    fun getSeeAllOnClick(isGuest: Int, view: View) {
        if (!StringUtils.isEnabled(isGuest)) {
            courseAmountProvider?.showContentTab()
        }
    }

    fun onBottomSheetCloseClick(view: View) {
        bottomSheetDialog?.dismiss()
    }

    fun getContentCardOnClick(isGuest: Int, eventProperties: HashMap<String, Any>, view: View) {
        if (StringUtils.isEnabled(isGuest)) {
            // Only guest tracking is guarded. A tracking failure is logged, and the login screen
            // still opens.
            try {
                val properties = HashMap<String, Any>()
                properties["screen_name"] = "course"
                AnalyticsTracker.trackEvent("guest_check_content_click", properties, requireContext())
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            openLoginRegistration()
        } else {
            AnalyticsTracker.trackEvent("course_all_course_content_click", eventProperties, requireContext())
            courseAmountProvider?.showContentTab()
        }
    }

    fun getRestrictionsClickListener(displayRestriction: Boolean, sampleRestricitons: GetOverviewModel.SamplingData?, restrictions: GetOverviewModel.VideoRestrictionModel?, view: View) {

        // Returns without opening any sheet when restrictions are not meant to be shown.
        if (!displayRestriction) return

        val hints = ArrayList<String>()

        // The hint list holds at most one entry: the sampling hint text, and only when sampling is
        // enabled and the text exists.
        if (StringUtils.isEnabled(sampleRestricitons?.isEnabled()) && sampleRestricitons != null) {
            sampleRestricitons.hintText?.let { hints.add(it) }
        }

        // Missing restriction texts become an empty list, so the sheet always gets non-null lists.
        showRecipientList(restrictions?.getRestrictionTexts() ?: emptyList(), hints)
    }

    fun onLiveCardActionClick(card: BatchDetailsModel.LiveCard, view: View) {
        if (card.cta.getDeeplink() != null) {
            DeeplinkHelper.openDeeplink(requireContext(), card.cta.getDeeplink()!!, null)
        }
    }

    fun getDisclaimerClickListener(displayRestriction: Boolean, info: GetOverviewModel.VideoDisclaimerModel?, view: View) {
        if (!displayRestriction) return

        // The views entry comes before the duration entry. Either is skipped when null, so the
        // sheet gets zero to two items.
        val viewsInfo = ArrayList<GetOverviewModel.OverviewRestrictionInfoModel>()
        info?.getRestrictionViewsModel()?.let { viewsInfo.add(it) }
        info?.getRestrictionDurationModel()?.let { viewsInfo.add(it) }

        showRestrictionsSheet(viewsInfo)
    }

    fun onLiveCardDeeplinkClick(card: BatchDetailsModel.LiveCard, view: View) {
        // Opens only when both the cta and its deeplink are present.
        if (card.cta != null && card.cta.getDeeplink() != null) {
            DeeplinkHelper.openDeeplink(requireContext(), card.cta.getDeeplink()!!, null)
        }
    }

    fun onCallCreatorClick(model: GetOverviewModel.OverViewModel, view: View) {
        ErrorLogger.callPhoneNumber(requireContext(), model.getOverViewCourseModel()?.getCreatedBy()?.phoneNumber)
    }
}
