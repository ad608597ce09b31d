package co.valmera.app.data.model.wellenia.cards

/** The home's list of cards, as last fetched (kept so the home can show it at once). */
class FetchCardsResponseModel {
    var cards: ArrayList<HomeCard>? = null
}
