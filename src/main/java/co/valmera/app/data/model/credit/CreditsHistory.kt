package co.valmera.app.data.model.credit

/** One change of the user's coins: a negative amount was spent. */
class CreditsHistory {
    var amount: Int = 0
    var type: String? = null
    var action: String? = null
    var createdAt: String = ""
}
