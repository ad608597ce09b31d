package co.valmera.app.data.model.wellenia.revampModels

import co.valmera.app.data.model.wellenia.cards.CardData
import co.valmera.app.data.model.wellenia.cards.CardResponseModel

/** Server response model: the items of the schedule card. */
class ItemYourScheduleCardResponseModel : CardResponseModel<CardData>() {
    /** 0 when the items were fetched, 1 when the fetch failed. */
    var responseStatus: Int = 0
}
