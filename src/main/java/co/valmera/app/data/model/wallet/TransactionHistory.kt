package co.valmera.app.data.model.wallet

/** A wallet transaction: money added ("credit") or spent, where from, and its receipt. */
class TransactionHistory {
    var transactionId: String? = null
    var sourceValue: String? = null
    var description: String? = null
    /** In rupees. */
    var amount: Double? = null
    var type: String? = null
    var receiptUrl: String? = null
    var icon: String? = null
}
