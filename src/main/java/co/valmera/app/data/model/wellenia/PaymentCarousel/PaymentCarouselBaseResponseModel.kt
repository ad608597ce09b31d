package co.valmera.app.data.model.wellenia.PaymentCarousel

/** Server response model. */
class PaymentCarouselBaseResponseModel
