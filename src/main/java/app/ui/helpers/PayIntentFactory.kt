/*
 * Builds the Intent that opens CommonOnlinePayActivity, copying the amount and the cart's order
 * and gateway fields into string-keyed extras that the activity reads.
 */
package app.ui.helpers

import android.app.Activity
import android.content.Intent
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity

object PayIntentFactory {


    interface PaymentCallback {
        fun onSuccess()
        fun onFailure()
        fun onCancel()
    }
    fun buildPayIntent(
        activity: Activity,
        amount: Long,
        dataCart: DataCart?
    ): Intent {
        // A null dataCart still yields an Intent: each cart-derived extra is put as null, except
        // the timeout, which becomes the text "null" because toString is called on a nullable
        // value. PARAM_ID_LABEL is always the literal "orderId".
        return Intent(activity, CommonOnlinePayActivity::class.java)
            .putExtra("PARAM_AMOUNT", amount)
            .putExtra("PARAM_ID", dataCart?.orderId)
            .putExtra(
                "PARAM_ID_LABEL",
                "orderId"
            )
            .putExtra(
                "PARAM_GATEWAY_ORDER_ID",
                dataCart?.gatewayOrderId
            )
            .putExtra(
                "PARAM_GATEWAY_KEY",
                dataCart?.gatewayKey
            )
            .putExtra(
                "PARAM_GATEWAY_NOTES",
                dataCart?.gatewayNotes
            )
            .putExtra(
                "PARAM_PREFILL_DATA",
                dataCart?.prefillData
            )
            .putExtra(
                "PARAM_GATEWAY_CONFIG",
                dataCart?.gatewayConfig
            )
            .putExtra(
                "PARAM_TIMEOUT",
                dataCart?.gatewayTimeout.toString()
            )
    }

}
