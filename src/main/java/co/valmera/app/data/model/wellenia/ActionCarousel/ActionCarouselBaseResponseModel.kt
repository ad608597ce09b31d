package co.valmera.app.data.model.wellenia.ActionCarousel

/** Server response model. */
class ActionCarouselBaseResponseModel
