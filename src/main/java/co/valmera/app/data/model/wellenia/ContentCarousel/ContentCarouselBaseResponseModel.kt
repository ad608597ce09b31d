package co.valmera.app.data.model.wellenia.ContentCarousel

/** Server response model. */
class ContentCarouselBaseResponseModel
