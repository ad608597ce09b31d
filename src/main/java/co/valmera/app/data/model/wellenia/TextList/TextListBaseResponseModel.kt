package co.valmera.app.data.model.wellenia.TextList

/** Server response model. */
class TextListBaseResponseModel
