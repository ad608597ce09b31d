package co.valmera.app.data.model.credit

/** What each credit-earning action of the org is worth. */
class CreditInfo {
    var creditInfoItems: ArrayList<CreditInfoItem> = ArrayList()

    /** One action and the credits it earns. */
    class CreditInfoItem {
        var text: String? = null
        var amount: Int = 0
    }
}
