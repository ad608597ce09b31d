package co.valmera.app.data.model.wellenia.cards

/** Server response model. */
class FetchCardsResponseModel
