package co.valmera.app.data.model.wellenia.CarouselCardsWithText

/** Server response model. */
class CarouselCardsWithTextBaseResponseModel
