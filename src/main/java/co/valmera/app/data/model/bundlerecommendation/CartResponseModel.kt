package co.valmera.app.data.model.bundlerecommendation

/** Server response: a cart (an order of the server) with its order at the payment gateway. */
class CartResponseModel {
    lateinit var data: DataCart
}

/**
 * An order to pay: the server's order id, the gateway's order id, key and settings for its
 * checkout, the amount in hundredths, and how long (seconds) the gateway's checkout may take.
 */
class DataCart {
    var orderId: String = ""
    var gatewayOrderId: String = ""
    var gatewayKey: String? = null
    var gatewayNotes: String? = null
    var prefillData: String? = null
    var gatewayConfig: String? = null
    var gatewayTimeout: Int? = null
    var amount: Long = 0
}
