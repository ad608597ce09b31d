package app.courseoverview

import io.reactivex.disposables.CompositeDisposable
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.content.CourseFreeContentAdapter
import co.valmera.app.ui.base.BaseFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.PriceBreakupModel
import co.valmera.app.data.model.videostore.overview.ResalePricingModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.utils.ShareUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import coupons.CouponAdapter2
import coupons.CouponItem
import coursetabs.BatchCardController
import coursetabs.CourseTabsAdapter
import databinding.FragmentCourseOverviewBinding
import javax.inject.Inject
import utils.StringUtils

class CourseOverviewFragment : BaseFragment(), CourseOverviewView,
    CourseFreeContentAdapter.DownloadCallback, CouponsAdapter.LiveClassListener,
    CourseOptionsAdapter.CourseOptionsListener,
    CoownerAdapter.ShareListener, CourseTabsAdapter.FacultyListener, BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener{

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    private var courseId: Int = 0
    private var courseFlag: Boolean = false
    var rootView: View? = null
    private lateinit var binding: FragmentCourseOverviewBinding
    private var couponsSheet: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var offlineManager: OfflineManager? = null
    private var listener: CourseAmountProvider? = null
    private var adapter: CourseFreeContentAdapter? = null
    private var courseAdapter: CourseListAdapter? = null
    private var contentAdapter: CoownerAdapter? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var disposables: CompositeDisposable? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var addressId: Int? = null
    private var isRefreshing: Boolean = false
    private var selectedContent: ContentBaseModel? = null
    private var pendingContent: ContentBaseModel? = null
    private var isSwipeEnabled: Boolean? = null
    private var progressBar: ProgressBar? = null

    companion object {
        fun newInstance(courseId: Int, categoryFlag: Boolean, courseName: String?):
                CourseOverviewFragment {
            // Arguments go in a Bundle so they survive the fragment being re-created by the
            // system.
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)

            val fragment = CourseOverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CourseAmountProvider; notifyParentRefresh relies on
        // this listener.
        if (context is CourseAmountProvider)
            listener = context
        else
            throw RuntimeException("$context must implement OnlineOverviewFragmentListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCourseOverviewBinding.inflate(inflater, container, false)
        val layout = binding.root
        initDependencies(layout)
        return layout
    }

    override fun onDestroy() {
        // The presenter is detached and subscriptions are disposed before super.onDestroy, so no
        // callback reaches the fragment after it is destroyed.
        presenter.onDetach()
        disposables?.dispose()
        super.onDestroy()

    }

    override fun onPause() {
        // Set on every pause, so each return to this fragment reloads the overview. The first
        // resume after creation does not, because the flag starts false.
        courseFlag = true
        binding.bannerView.e()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (courseFlag) {
            reloadOverview()
            courseFlag = false
        }
        binding.bannerView.d()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var showSignUp = -1

        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            refreshCourse()
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            refreshCourse()
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            // getIntExtra returns -1 when the extra is absent, so addressId is null only when no
            // result Intent came back.
            addressId = data?.getIntExtra("ADDRESS_ID", -1)
            refreshCourse()
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Clear the flag set in onPause before onResume runs, so onResume does not reload the
            // overview over the checkout that starts below. onActivityResult is delivered before
            // onResume.
            courseFlag = false
            addressId = data?.getIntExtra("ADDRESS_ID", -1)

            // Falls back to -1 when any link in the chain is null.
            showSignUp = overviewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1

            proceedCheckout(showSignUp, isFromCounsellingSuccess = false, isValidityApi = false)
        } else if ((requestCode == 122 || requestCode == 123) && resultCode == 0) {
            refreshCourse()
        }
    }

    fun reloadOverview() {
        setDataLoaded(false)
        refreshCourse()
    }

    override fun notifyParentRefresh() {
        listener?.onRefreshRequested()
    }

    override fun downloadContent(defContext: Context, courseContent: ContentBaseModel) {
        // Stored before asking for permission because the request-code 72 branch of
        // handlePermissionResult reads selectedContent to retry the download.
        selectedContent = courseContent
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            adapter?.downloadPdf(defContext, courseContent, this)
        } else {
            val perms = presenter.getPermissionEnums(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Request code 72 must match the branch in handlePermissionResult that resumes the PDF
            // download.
            askPermissions(
                72,
                *perms
            )
        }
    }

    override fun handlePermissionResult(requestCode: Int, isGranted: Boolean) {
        if (requestCode == 1) {
            if (!isGranted) {
                showToast(getString(R.string.camera_storage_permission_required_for_chat_funtionality))
            } else {
                // Clicks the chat button again so its own handler reruns now that permission is
                // granted.
                binding.btnChat.performClick()
            }
        }

        if (requestCode == 69 && !isGranted) {
            if (!isGranted) {
                showToast(getString(R.string.storage_permission_required_for_download))
            } else {
                binding.btnDownload.performClick()
            }
        }

        if (requestCode == 72) {
            if (!isGranted) {
                showToast(getString(R.string.storage_permission_required_pdf_msg))
            } else {
                selectedContent?.let {
                    adapter?.downloadPdf(requireContext(), it, this)
                }
            }
        }
        if (requestCode == 73) {
            if (!isGranted) {
                showToast(getString(R.string.storage_permission_required_test_msg))
            } else {
                // Open the test with the retained values
                if (pendingContent != null && isSwipeEnabled != null) {
                    handleTestClick(pendingContent!!, isSwipeEnabled!!)
                }
            }
        }
    }

    override fun downloadTest(courseContent: ContentBaseModel, isSwipeTestEnabled: Boolean) {
        // Kept so the request-code 73 branch can open the test once permission arrives. These
        // values are not cleared afterwards, so a later grant for 73 reuses the last test
        // requested.
        pendingContent = courseContent
        isSwipeEnabled = isSwipeTestEnabled

        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            handleTestClick(courseContent, isSwipeTestEnabled)
        } else {
            val perms = presenter.getPermissionEnums(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Request code 73 pairs with the test-opening branch in handlePermissionResult.
            askPermissions(
                73,
                *perms
            )
        }
    }

    override fun isSearchVisible(): Boolean {
        return binding.searchView != null && !binding.searchView.h()
    }

    override fun onContentSelected(content: ContentBaseModel) {

    }

    override fun onContentOpened(content: ContentBaseModel) {
    }

    override fun onContentMenuAction(content: ContentBaseModel) {
    }




    override fun onCourseChanged(position: Int, courseItem: CourseListModel.CourseList) {
        courseAdapter?.updateCourse(position, courseItem)
    }

    fun showCouponsSheet() {
        couponsSheet = BottomSheetDialog(requireContext())
        val inflater = layoutInflater
        val view =
            inflater.inflate(R.layout.reseller_coupons, null)
        rootView = view
        couponsSheet?.setContentView(view)
        // setContentView must come first: until then the inflated view has no parent and this cast
        // would throw.
        val bottomSheet = rootView?.parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        //set recycler view
        val recyclerView: RecyclerView? =
            bottomSheet.findViewById(R.id.recycler_reseller_availableCoupons)
        recyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val couponList = ArrayList<CouponItem>()
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("30% off upto  ₹ 1,000", "PHY30"))
        couponList.add(CouponItem("Flat  ₹ 200 off", "GRAB200"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))

        val couponAdapter = CouponAdapter2(couponList)
        recyclerView?.adapter = couponAdapter
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior?.q0(5)
        bottomSheet.findViewById<ImageView>(com.facebook.R.id.button).setOnClickListener {
            onSkipSheetClick(it)
        }
    }

    fun showResalePricing(model: ResalePricingModel) {
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val view: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_resale_pricing, null)
        val tvPrice: TextView = view.findViewById<TextView>(R.id.tv_price)
        tvPrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.minPrice))
        val tvDiscount: TextView = view.findViewById<TextView>(R.id.tv_discount)
        // "%%" emits a literal percent sign, e.g. priceShare 15 gives "15%".
        tvDiscount.text = String.format("%s%%", model.priceShare)
        if (!TextUtils.isEmpty(model.description)) {
            view.findViewById<View>(R.id.ll_discount_price_info).visibility = View.VISIBLE
            val tvInfo: TextView = view.findViewById<TextView>(R.id.tv_discount_price_info)
            tvInfo.text = model.description
        } else {
            view.findViewById<View>(R.id.ll_discount_price_info).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.btn_done).setOnClickListener(this::onDismissSheetClick)
        bottomSheetDialog?.setContentView(view)
    }

    fun showPricingBreakup(model: PriceBreakupModel) {
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val view: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_pricing_breakup, null)
        val tvSellingPrice: TextView = view.findViewById<TextView>(R.id.tv_selling_price)
        tvSellingPrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.sellingPrice))
        val tvMySharePrice: TextView = view.findViewById<TextView>(R.id.tv_your_share)
        tvMySharePrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.yourShare))
        val tvOrgSharePrice: TextView = view.findViewById<TextView>(R.id.tv_owner_share)
        tvOrgSharePrice.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.ownerShare))
        // The row is hidden only when handlingCharges is exactly the string "0". Any other value,
        // including null or "0.00", shows the row.
        if (model.handlingCharges.equals("0")) {
            view.findViewById<View>(R.id.ll_internet_handling_charges).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.ll_internet_handling_charges).visibility = View.VISIBLE
            val tvHandlingCharges: TextView =
                view.findViewById<TextView>(R.id.tv_internet_handling_charges)
            tvHandlingCharges.text = String.format("%s", ShareUtils.getInstance().formatPrice(model.handlingCharges))
        }
        view.findViewById<View>(R.id.btn_done).setOnClickListener(this::onCancelSheetClick)
        bottomSheetDialog?.setContentView(view)
    }

    override fun onCouponFetched(coupon: CouponsModel) {
        val couponInfo = coupon.coupon
        // The coupon is applied only when the code and redeemId are both present; otherwise the
        // fetch is ignored.
        if (couponInfo != null && couponInfo.code != null && couponInfo.redeemId != null) {
            presenter.applyCoupon(couponInfo.code!!,couponInfo.redeemId!!)
        }
    }

    override fun onFacultySelected(model: FacultiesInfoModel) {
        // Only the item whose id converts to -11 opens the faculty screen, in add mode. Result 112
        // then refreshes the course in onActivityResult.
        if(model.id?.toInt()==-11){
            val intent = Intent(context, StoreFacultiesActivity::class.java)
            intent.putExtra("param_course_id", courseId)
            intent.putExtra("param_add_faculty", true)
            startActivityForResult(intent, 112)
        }
    }


    fun openTestStats(content: ContentBaseModel) {
        val intent = Intent(context, StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_BATCH_TEST_ID", content.testId)
            .putExtra("PARAM_CONTENT_ID", content.id)
            .putExtra("PARAM_TEST_NAME", content.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", content.numberOfAttemptsRemaining)
            .putExtra("IS_SUBJECTIVE_TEST", StringUtils.isSubjectiveTest(content.typeOfTest))
            .putExtra("PARAM_EMBLEM", content.emblem as? Parcelable)
        startActivity(intent)
    }




    fun showRecipientList(
        videoRecipients: List<String>,
        previewRecipients: List<String>
    ) {
        val activity = getActivity()
        // getActivity() is null once the fragment is detached, so no dialog is built then.
        if (activity == null) return

        bottomSheetDialog = BottomSheetDialog(activity)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_recipients)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()

        // Hide the video restriction header
        view.findViewById<View>(R.id.tv_video_restriction_title).visibility = View.GONE
        view.findViewById<View>(R.id.divider_video_restriction).visibility = View.GONE

        val data = ArrayList<Any>()

        if (videoRecipients.isNotEmpty()) {
            data.add(
                RecipientHeaderItem(
                    getString(R.string.video_permission)
                )
            )
            videoRecipients.forEach { data.add(RecipientItem(it)) }
        }

        if (previewRecipients.isNotEmpty()) {
            // The separator goes in only when the video section was added, so it always sits
            // between two sections. Example: 2 video and 1 preview recipient give header, 2 items,
            // separator, header, 1 item, which is 6 rows. If both lists are empty, the sheet is
            // still shown with no rows.
            if (data.isNotEmpty()) {
                data.add(RecipientSeparatorItem())
            }
            data.add(
                RecipientHeaderItem(
                    getString(R.string.preview_course_feature)
                )
            )
            previewRecipients.forEach { data.add(RecipientItem(it)) }
        }

        recyclerView.adapter = RecipientAdapter(data)

        view.findViewById<TextView>(R.id.tv_done).setOnClickListener(::onCloseSheetClick)

        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }
}
