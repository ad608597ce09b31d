package co.valmera.app.data.model.wellenia.carouselFeaturedNew

/** Server response model. */
class CarouselCardNewResponse
