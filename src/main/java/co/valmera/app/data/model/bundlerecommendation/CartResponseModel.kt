package co.valmera.app.data.model.bundlerecommendation

/** Server response model. */
class CartResponseModel {
    var data: DataCart? = null
}

/** The data part of [CartResponseModel]: an order and what the payment gateway needs to take it. */
class DataCart {
    var orderId: String? = null
    var gatewayOrderId: String? = null
    var gatewayKey: String? = null
    var gatewayNotes: String? = null
    var prefillData: String? = null
    var gatewayConfig: String? = null
    /** Seconds the gateway gives the payment. */
    var gatewayTimeout: Int? = null
}
