package co.valmera.app.data.model.wellenia.FocusContent

/** Server response model. */
class FocusContentBaseResponseModel
