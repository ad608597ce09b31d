package co.valmera.app.data.model.bundlerecommendation

/** A way to pay that a gateway offers, as the payment-method sheet lists it. */
class GatewayMethodModel {
    var name: String? = null
}
