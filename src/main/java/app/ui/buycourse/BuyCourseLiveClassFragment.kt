/*
 * Shows a full-screen dialog that offers a course for purchase during a live session. It reads a
 * time-over flag from its arguments in onCreate, sizes the window and inflates the binding in
 * onCreateView, and then wires the views in setupViews. setupViews collects the activity-scoped
 * view model's purchase popup flow and passes each non-null model to bindData. bindData fills the
 * views and stores the deeplink that the open-course button reads later. Each action button
 * records a tracking event through the view model's clickHandler, notifies the callback, and then
 * opens a deeplink. Every view access goes through binding, so nothing may touch the views before
 * onCreateView has run.
 */
package app.ui.buycourse

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DeeplinkHelper
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.createSessionRM.LivePurchasePopupModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.antmedia.ui.session.SessionDemoTracker
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.DimensionUtils.loadImage
import databinding.BuyCourseLiveClassBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import live.session.viewmodel.LiveSessionViewModel
import adapters.CourseTagAdapter
import extensions.hide
import extensions.isNotNullOrEmpty
import extensions.isTrue
import extensions.show
import extensions.toVisibility
import androidx.core.content.ContextCompat

class BuyCourseLiveClassFragment: DialogFragment() {

    companion object {
        private val TAG = BuyCourseLiveClassFragment::class.java.simpleName
        fun getTag() = TAG

        /**
         * The flag is stored under the same key that onCreate reads back. Passing true makes the
         * dialog non-cancelable and hides the close icon.
         */
        fun newInstance(isLiveSessionTimeOver: Boolean): BuyCourseLiveClassFragment {
            return BuyCourseLiveClassFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("PARAM_IS_LIVE_SESSION_TIME_OVER", isLiveSessionTimeOver)
                }
            }
        }
    }

    /**
     * Scoping the view model to the host activity shares one instance with the activity. Because
     * it is lazy, requireActivity is only called on first use, after the fragment is attached.
     */
    private val viewModel: LiveSessionViewModel by lazy {
        ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
    }

    /**
     * This stays null until onCreateView inflates it, so requireBinding throws when called
     * earlier.
     */
    private var binding: BuyCourseLiveClassBinding? = null

    /**
     * It is nullable because it is read through arguments?, which yields null when no arguments
     * were set.
     */
    private var sessionTimeOver: Boolean? = false

    /**
     * bindData replaces this only when a model carries a redirect deeplink, so a later model
     * without one keeps the earlier link.
     */
    private var openCourseDeeplink : DeeplinkModel? = null

    /**
     * The open-course, view-coupon and buy-now buttons call this before opening their deeplink.
     * The close button does not.
     */
    private var callback : Callback? = null

    interface Callback {
        fun onActionPerformed()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private fun requireBinding(): BuyCourseLiveClassBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It defaults to false when the key is missing.
        sessionTimeOver = arguments?.getBoolean("PARAM_IS_LIVE_SESSION_TIME_OVER", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val width = LinearLayout.LayoutParams.MATCH_PARENT
        val height = LinearLayout.LayoutParams.MATCH_PARENT
        // Inside this block, isCancelable resolves to the fragment's own property. It is only set
        // when a dialog window exists, and once set it stops back presses and outside taps from
        // dismissing the dialog.
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if(sessionTimeOver.isTrue()) {
                isCancelable = false
            }
        }
        // The attributes are edited and then assigned back, so the window applies the full-screen
        // size and the soft input mode.
        val attributes = dialog?.window?.attributes
        attributes?.width = width
        attributes?.height = height
        attributes?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        dialog?.window?.attributes = attributes
        binding = BuyCourseLiveClassBinding.inflate(inflater, container, false)
        setupViews()
        return requireBinding().root
    }

    private fun setupViews() {

        if(sessionTimeOver.isTrue()) {
            requireBinding().ivDialogClose.hide()
        }

        // The collection runs in the fragment's lifecycleScope and stops when the fragment is
        // destroyed. Every non-null emission rebinds the views, and null emissions are skipped.
        lifecycleScope.launch {
            viewModel.purchasePopupFlow().collect { data ->
                if(data != null){
                    bindData(data)
                }
            }
        }

        // The deeplink is read at click time, so the link from the latest bound model is used. If
        // no model has supplied one, only tracking and the callback happen.
        requireBinding().btnOpenCourse.setOnClickListener {
            viewModel.clickHandler?.trackDemoModalActivity(SessionDemoTracker.DemoModalActivity.OPEN_COURSE, viewModel.remainingTimeText)
            callback?.onActionPerformed()
            openCourseDeeplink?.let {
                DeeplinkHelper.openDeeplink(requireContext(), it, null)
            }
        }

        // Closing records the event and dismisses the dialog without notifying the callback.
        requireBinding().ivDialogClose.setOnClickListener {
            viewModel.clickHandler?.trackDemoModalActivity(SessionDemoTracker.DemoModalActivity.CLOSE, viewModel.remainingTimeText)
            dismiss()
        }
    }

    /**
     * Each section is only updated when its field is present, so absent fields leave the earlier
     * view state untouched. The click listeners are replaced on every call and capture the newest
     * model.
     */
    fun bindData(data : LivePurchasePopupModel){
        data.redirectDeeplink?.let {
            openCourseDeeplink = it
        }
        data.details?.let { details ->
            requireBinding().tvCourseName.text = details.name
            if(details.imageUrl.isNotNullOrEmpty()) {
                loadImage(
                    requireBinding().ivCourseImage, details.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.course_placeholder)
                )
            }
        }

        // This section and the material one are shown when present but never hidden here.
        data.durationText?.let {
            requireBinding().tvCourseDuration.show()
            requireBinding().tvCourseDuration.text = it.heading
        }

        data.resourseDataText?.let {
            requireBinding().tvCourseMaterial.show()
            requireBinding().tvCourseMaterial.text = it.heading
        }

        data.priceDetails?.let {
            // For example, a price of 1000 with a discount of 250 gives 750, which is rounded,
            // formatted and followed by "/-". The original price and the percent views are visible
            // only when the discount is above zero.
            val finalPrice = it.price - it.discount
            requireBinding().tvCoursePrice.text = String.format("%s/-", (ShareUtils.getFormatter().format(finalPrice.roundToInt().toString(), 0)))
            requireBinding().tvOriginalPrice.visibility = (it.discount > .0f).toVisibility()
            requireBinding().tvDiscountPercent.visibility = (it.discount > .0f).toVisibility()
            // Requiring a positive price avoids dividing by zero. Continuing the example, 250/1000
            // gives 0.25, which becomes "25" followed by the percent-off string.
            if(it.price > .0f && it.discount > .0f) {
                requireBinding().tvOriginalPrice.text = String.format("%s/-", (ShareUtils.getFormatter().format(it.price.roundToInt().toString(), 0)))
                val discPercent = (it.discount/it.price)
                requireBinding().tvDiscountPercent.text = String.format("%s%s", discPercent.times(100).roundToInt().toString() , getString(R.string.percent_off))
            }
        }

        // An empty or missing tag list leaves the recycler without a layout manager or an adapter.
        data.courseTagList?.let {
            if(it.isNotEmpty()) {
                requireBinding().rvCourseTags.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                requireBinding().rvCourseTags.adapter = CourseTagAdapter(it, AppConstants.CardType.COURSE_IMAGE_CAROUSEL_V2.value)
            }
        }

        // The coupon section and its click listener are only set up when the coupon text is
        // non-empty. A model without coupon text never hides a section that was shown earlier.
        if(data.couponText.isNotNullOrEmpty()) {
            requireBinding().tvCourseOffers.show()
            requireBinding().llExcitingOffers.show()
            requireBinding().tvCouponText.text = data.couponText
            requireBinding().btnViewCoupon.setOnClickListener {
                viewModel.clickHandler?.trackDemoModalActivity(SessionDemoTracker.DemoModalActivity.VIEW_COUPON, viewModel.remainingTimeText)
                callback?.onActionPerformed()
                data.couponDeeplink?.let {
                    DeeplinkHelper.openDeeplink(requireContext(), it, null)
                }
            }
        }

        requireBinding().btnBuyNow.setOnClickListener {
            viewModel.clickHandler?.trackDemoModalActivity(SessionDemoTracker.DemoModalActivity.BUY_NOW, viewModel.remainingTimeText)
            callback?.onActionPerformed()
            data.buyNowDeeplink?.let {
                DeeplinkHelper.openDeeplink(requireContext(), it, null)
            }
        }
    }
}
