package co.valmera.app.data.model.wellenia.statsTilesCards

/** Server response model. */
class StatsTilesResponseModel
