package co.valmera.app.data.model.wellenia.gamesListing

import co.valmera.app.data.model.wellenia.cards.CardData
import co.valmera.app.data.model.wellenia.cards.CardResponseModel

/** Server response model: a home card's data. */
class GamesCardResposeModel : CardResponseModel<CardData>()
