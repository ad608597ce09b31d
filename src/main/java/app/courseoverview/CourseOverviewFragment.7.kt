package app.courseoverview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import co.alicia.zedi.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.utils.applyTextColor
import co.valmera.app.utils.loadImage
import utils.StringUtils
import app.course.content.CourseFreeContentAdapter
import adapters.BatchCardController
import adapters.CourseTabsAdapter
import co.valmera.app.ui.base.BaseFragment
import databinding.CourseOverviewBinding

class CourseOverviewFragment: BaseFragment(), CourseOverviewView, CourseFreeContentAdapter.DownloadCallback,
            CouponsAdapter.LiveClassListener, CouponController.CouponListener, ShareController.ShareListener,
            CourseTabsAdapter.FacultyListener,
            BatchCardController.BatchCardListener, MultipleValidityAdapter.CouponItemListener {

    lateinit var binding: CourseOverviewBinding

    private var listener: CourseAmountProvider? = null

    private var courseId: Int = 0

    private var overviewModel: GetOverviewModel.OverViewModel? = null

    var couponsAdapter: CourseCouponsAdapter? = null

    lateinit var multipleValidityListAdapter: MultipleValidityAdapter

    private var couponCodeEditText: EditText? = null

    var couponsAdapter2: CouponsAdapter?=null


    companion object {
        fun newInstance(id: Int, isGuest: Boolean, courseName: String?): CourseOverviewFragment =
            CourseOverviewFragment().apply {
                arguments = Bundle().apply {
                    putInt("PARAM_COURSE_ID", id)
                    putString("PARAM_COURSE_NAME", courseName)
                }
            }
    }

    override fun onCouponsLoaded(isGuest: Boolean, couponsResponse: CourseCouponsModel?,courseId: Int) {
        // Loading is cleared before the null and attach checks, so it stops even when nothing is
        // drawn.
        presenter.setLoading(false)
        val data = couponsResponse ?: return
        if (!(presenter.isViewAttached())) return
        if (isGuest) {
            data.data?.label?.let { labelModel ->
                if (labelModel.text == null) {
                    binding.layoutCouponLabel.visibility = View.GONE
                } else {
                    binding.ivCouponLabel.loadImage(
                        labelModel.image,
                        R.drawable.ic_promo_code_tag
                    )
                    binding.tvCouponLabel.text = labelModel.text
                    binding.tvCouponLink.text = labelModel.linkText
                    binding.tvCouponLink.applyTextColor(
                        labelModel.linkTextColor,
                        "#da4d26"
                    )
                }
            }
            // An empty or missing list returns early, so the price details are left unchanged.
            val couponList = data.data?.couponsList ?: return
            if (couponList.size<=0){
                return
            } else if (couponList.size==1){
                // A single entry without a coupon hides the coupon list instead of showing it.
                if (couponList[0].coupon != null && couponsAdapter2 != null) {
                    couponsAdapter2?.setCouponList(couponList)
                } else {
                    binding.rvCoupons.visibility = View.GONE
                }
            }else{
                couponsAdapter2?.setCouponList(couponList)
                // This always holds here because the list has more than one entry; the first
                // coupon is preselected.
                if (StringUtils.isGreaterThan(couponList.size, 0)) {
                    binding.rvCoupons.scrollToPosition(0)
                    couponsAdapter2?.setSelectedPosition(0)
                }
            }
            // Prices follow the first coupon, which matches the selection set at position 0.
            val coupon = couponList[0]
            val items = coupon.priceDetails ?: return
            val multipleValidityAdapterItems = HashMap<Int, ArrayList<CouponPriceDetail>>()
            // This is keyed by the courseId argument, not by the fragment's field.
            multipleValidityAdapterItems.put(courseId,items)
            multipleValidityListAdapter?.updatePriceDetails(multipleValidityAdapterItems)
        } else {
            // Non-guest users get no selection and no price update.
            couponsAdapter2?.updateCouponList(data.data?.couponsList)
        }
    }

    private fun showGuestPricing() {
        with(binding) {
            overviewModel?.let { overviewModel ->
                overviewModel.overViewCourseModel?.let {
                    // This return leaves the whole method, so the submit button label is skipped
                    // as well.
                    val priceDetailsModel = it.priceDetailsForGuest ?: return
                    priceDetailsModel.couponsList?.let {
                        // The null check covers only a null first element, so the list must not be
                        // empty.
                        val coupon = it[0] ?: return@let
                        coupon.priceDetails?.let {
                            layoutGuestPrice.visibility = View.VISIBLE
                            // The last price entry is shown on its own, the rest go to the list
                            val priceDetail = it[it.size - 1]
                            tvPriceLabel.text = priceDetail.label
                            tvPriceValue.text = priceDetail.value
                            // This removes the entry from the coupon's own price list, so each
                            // further call shows the next-to-last entry and shortens the list
                            // again.
                            it.removeAt(it.lastIndex)
                            couponsAdapter?.updateList(it)
                        }
                    }
                    priceDetailsModel.label?.let {
                        it.submitButton?.let { button ->
                            btnSubmit.text = button.text
                            layoutSubmit.visibility = View.VISIBLE
                            layoutDefaultButtons.visibility = View.GONE
                        }

                    }
                }
            }
        }
    }

    override fun openContentDetail(contentBaseModel: ContentBaseModel) {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.run {
            putExtra("PARAM_IS_DETAIL_VIEW", true)
            putExtra("PARAM_AMOUNT", listener?.getAmount())
            putExtra("PARAM_TITLE", contentBaseModel.name);
            putExtra("PARAM_CONTENT_MODEL", contentBaseModel);
            putExtra("PARAM_COURSE_ID", courseId)
        }
        startActivityForResult(intent, 6008)
    }

}
