package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

/** Server response model. */
class CarouselFeaturedCardBaseResponseModel
