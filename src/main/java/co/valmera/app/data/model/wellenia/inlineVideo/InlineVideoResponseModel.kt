package co.valmera.app.data.model.wellenia.inlineVideo

/** Server response model. */
class InlineVideoResponseModel
