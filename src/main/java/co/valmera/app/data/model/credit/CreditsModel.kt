package co.valmera.app.data.model.credit

/** Server response model: a page of the user's credit (coin) history with their balance (credits). */
class CreditsModel {
    var credit: Credit? = null

    class Credit {
        var totalCredits: String? = null
        var creditsHistory: ArrayList<CreditsHistory>? = null
        /** The coins one step of an SMS redeem takes. */
        var coinsPerStep: Int? = null
        /** Coins to SMS, as "coins/sms". */
        var smsCoinsRatio: String? = null
    }
}
