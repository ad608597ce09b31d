package co.valmera.app.data.model.wellenia.StaggeredText

/** Server response model. */
class StaggeredTextBaseResponseModel
