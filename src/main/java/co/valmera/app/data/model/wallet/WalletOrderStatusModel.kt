package co.valmera.app.data.model.wallet

/** Server response model: a wallet recharge order's status (wallet/v1/status/order). */
class WalletOrderStatusModel {
    var data: WalletOrderStatus? = null
}

/** An order and its status, one of AppConstants.PaymentStatus. */
class WalletOrderStatus {
    var orderId: String? = null
    var status: String? = null
}
