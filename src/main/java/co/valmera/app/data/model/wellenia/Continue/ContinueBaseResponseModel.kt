package co.valmera.app.data.model.wellenia.Continue

/** Server response model. */
class ContinueBaseResponseModel
