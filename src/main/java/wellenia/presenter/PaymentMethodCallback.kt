package wellenia.presenter

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** Told what the payment-method sheet ended with. */
interface PaymentMethodCallback {
    fun onMethodSelected(method: GatewayMethodModel)

    fun onDismissed()
}
