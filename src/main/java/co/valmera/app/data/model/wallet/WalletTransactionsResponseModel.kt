package co.valmera.app.data.model.wallet

/** Server response model: a page of the wallet's transactions (wallet/v1/transactions). */
class WalletTransactionsResponseModel {
    var data: WalletTransactions = WalletTransactions()

    class WalletTransactions {
        var transactionHistory: ArrayList<TransactionHistory>? = null
    }
}
