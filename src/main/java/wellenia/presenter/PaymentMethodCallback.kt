package wellenia.presenter

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** What the payment-method sheet reports: the method picked, and that it closed. */
interface PaymentMethodCallback {
    fun onMethodSelected(method: GatewayMethodModel)
    fun onDismissed()
}
