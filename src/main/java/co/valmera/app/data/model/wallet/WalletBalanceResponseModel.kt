package co.valmera.app.data.model.wallet

/** Server response model: the wallet's balance (wallet/v1/credits). */
class WalletBalanceResponseModel {
    var walletBalanceModel: WalletBalanceModel? = null
}

/** The money in the wallet, in rupees. */
class WalletBalanceModel {
    var availableCredits: Double = 0.0
}
