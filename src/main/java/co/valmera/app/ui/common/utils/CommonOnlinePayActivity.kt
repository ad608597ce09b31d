package co.valmera.app.ui.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import gateway.PaymentGateway

/**
 * Pays an order (a cart, a wallet recharge or a fee) at the payment gateway: it takes the order from
 * the intent PayIntentFactory builds, hands it to the gateway's checkout, and returns the gateway's
 * answer: RESULT_OK with the payment, or RESULT_CANCELED with the reason.
 */
class CommonOnlinePayActivity : BaseActivity(), PaymentGateway.CheckoutListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            PaymentGateway.checkout(intent.getStringExtra("PARAM_GATEWAY_ORDER_ID"), intent.getLongExtra("PARAM_AMOUNT", 0), this)
        }
    }

    override fun onPaid(gatewayOrderId: String, paymentId: String) {
        finishWith(Activity.RESULT_OK, result(gatewayOrderId, AppConstants.PaymentStatus.SUCCESS.value)
            .putExtra(PARAM_PAYMENT_ID, paymentId))
    }

    override fun onCancelled(gatewayOrderId: String?, reason: String) {
        finishWith(Activity.RESULT_CANCELED, result(gatewayOrderId, AppConstants.PaymentStatus.FAILURE.value)
            .putExtra(PARAM_MESSAGE, reason))
    }

    /** The answer, with the order's id under the label the caller gave it. */
    private fun result(gatewayOrderId: String?, status: String): Intent = Intent()
        .putExtra(intent.getStringExtra("PARAM_ID_LABEL") ?: "PARAM_ID", intent.getStringExtra("PARAM_ID"))
        .putExtra("PARAM_GATEWAY_ORDER_ID", gatewayOrderId)
        .putExtra(PARAM_STATUS, status)

    private fun finishWith(resultCode: Int, result: Intent) {
        setResult(resultCode, result)
        finish()
    }

    companion object {
        const val PARAM_PAYMENT_ID = "PARAM_PAYMENT_ID"
        const val PARAM_STATUS = "PARAM_STATUS"
        const val PARAM_MESSAGE = "PARAM_MESSAGE"
    }
}
