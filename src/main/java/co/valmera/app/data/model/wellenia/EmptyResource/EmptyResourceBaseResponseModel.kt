package co.valmera.app.data.model.wellenia.EmptyResource

/** Server response model. */
class EmptyResourceBaseResponseModel
