package co.valmera.app.data.model.wellenia.Info

/** Server response model. */
class InfoBaseResponseModel
