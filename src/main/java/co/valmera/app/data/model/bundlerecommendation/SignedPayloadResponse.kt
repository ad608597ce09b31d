package co.valmera.app.data.model.bundlerecommendation

/** Server response: an order's payload signed for the gateway. */
class SignedPayloadResponse {
    var data: SignedPayloadData? = null
}

class SignedPayloadData {
    var orderId: String? = null
    var payload: String? = null
    var signature: String? = null
}
