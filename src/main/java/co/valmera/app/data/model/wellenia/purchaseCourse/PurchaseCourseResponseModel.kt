package co.valmera.app.data.model.wellenia.purchaseCourse

import co.valmera.app.data.model.wellenia.cards.CardData
import co.valmera.app.data.model.wellenia.cards.CardResponseModel

/** Server response model: a home card's data. */
class PurchaseCourseResponseModel : CardResponseModel<CardData>()
