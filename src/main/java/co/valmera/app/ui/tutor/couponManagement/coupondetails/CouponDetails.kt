/*
 * Builds a coupon screen in code around one number field and five buttons, each handing the coupon
 * code to the injected presenter. The presenter answers through the CouponView callbacks: fetched
 * details fill the text view and cache the active flag, any successful change fetches the coupon
 * again, and a deletion closes the screen. Attach follows injection, and detach comes in
 * onDestroy.
 */
package co.valmera.app.ui.tutor.couponManagement.coupondetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.injection.coupon.CouponPresenterContract
import app.injection.coupon.CouponView
import co.alicia.zedi.R
import co.valmera.app.ui.base.BaseActivity
import model.BaseViewDelegate
import model.GraphQueryResponse
import javax.inject.Inject

/**
 * A tutor's coupon (PARAM_COUPON_CODE): its details, and its status, limits and minimum cart value
 * to change, or the coupon to delete, through the coupon GraphQL service.
 */
class CouponDetails : BaseActivity(), CouponView {

    @Inject
    lateinit var presenter: CouponPresenterContract<CouponView>

    private var code: String? = null
    /**
     * Last fetched status; the status button sends its opposite, so before the first fetch it asks
     * for active.
     */
    private var isActive = false
    private lateinit var details: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.onAttach(this)
        code = intent.getStringExtra(PARAM_COUPON_CODE)
        details = TextView(this).apply { id = R.id.tv_coupon_details }
        // One field feeds the total limit, the user limit and the minimum cart value buttons.
        val limit = EditText(this).apply { id = R.id.et_coupon_limit; inputType = InputType.TYPE_CLASS_NUMBER }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is in pixels.
            setPadding(32, 32, 32, 32)
            addView(details)
            addView(button(R.id.btn_coupon_status, R.string.change_status) { presenter.updateIsActive(code, !isActive) })
            addView(limit)
            // Empty or non-numeric text reaches the presenter as null.
            addView(button(R.id.btn_coupon_total_limit, R.string.set_total_limit) { presenter.updateTotalLimit(code, limit.text.toString().toIntOrNull()) })
            addView(button(R.id.btn_coupon_user_limit, R.string.set_user_limit) { presenter.updateUserLimit(code, limit.text.toString().toIntOrNull()) })
            addView(button(R.id.btn_coupon_minimum_cart, R.string.set_minimum_cart_value) {
                // The number keyboard allows only whole digits, which parse as a float, e.g. 12
                // gives 12.0.
                presenter.updateMinimumCartValue(code, limit.text.toString().toFloatOrNull())
            })
            addView(button(R.id.btn_coupon_delete, R.string.delete) { presenter.deleteCoupon(code) })
        })
        // Fetched after the views exist, since the answer writes to details.
        presenter.fetchCoupon(code)
    }

    private fun button(id: Int, label: Int, onClick: () -> Unit) = Button(this).apply {
        this.id = id
        setText(label)
        setOnClickListener { onClick() }
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showCouponDetails(response: BaseViewDelegate?) {
        // A null response or data leaves the screen as it was.
        val coupon = response?.data ?: return
        isActive = coupon.isActive == true
        // A missing limit or cart value shows as 0; a missing status as inactive.
        details.text = getString(R.string.coupon_details, coupon.code, coupon.name,
            getString(if (isActive) R.string.coupon_active else R.string.coupon_inactive),
            coupon.totalLimit ?: 0, coupon.userLimit ?: 0, coupon.minimumCartValueAllowed ?: 0f)
    }

    /** A changed limit or cart value shows in the details once fetched again. */
    override fun showUpdatedField(updationResponse: GraphQueryResponse?, type: Int) = presenter.fetchCoupon(code)

    /** A deleted coupon closes the screen; a changed status shows in the details once fetched again. */
    override fun showUpdatedStatus(updationResponse: GraphQueryResponse?, isDeletion: Boolean?, isActive: Boolean) {
        // A null deletion flag counts as a status change and refetches.
        if (isDeletion == true) {
            showToast(R.string.coupon_deleted)
            finish()
        } else {
            presenter.fetchCoupon(code)
        }
    }

    companion object {
        const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"

        /**
         * Puts the code under PARAM_COUPON_CODE, which onCreate reads back.
         */
        fun createIntent(context: Context, code: String?): Intent =
            Intent(context, CouponDetails::class.java).putExtra(PARAM_COUPON_CODE, code)
    }
}
