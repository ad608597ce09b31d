package co.valmera.app.data.model.wellenia.CarouselEvents

/** Server response model. */
class CarouselEventsBaseResponseModel
