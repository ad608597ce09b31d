package co.valmera.app.data.model.bundlerecommendation

/** A payment method: the gateway code a cart names and the method's label, as the payment-method sheet lists it. */
class GatewayMethodModel {
    var code: String = ""
    var name: String? = null
}
