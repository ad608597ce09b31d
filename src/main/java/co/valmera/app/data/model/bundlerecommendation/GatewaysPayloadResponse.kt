package co.valmera.app.data.model.bundlerecommendation

/** Server response: the payment methods the organisation takes. */
class GatewaysPayloadResponse {
    var data: GatewaysPayloadData? = null
}

class GatewaysPayloadData {
    var gateways: ArrayList<GatewayMethodModel> = ArrayList()
}
