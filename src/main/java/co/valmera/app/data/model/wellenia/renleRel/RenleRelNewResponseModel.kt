package co.valmera.app.data.model.wellenia.renleRel

/** Server response model. */
class RenleRelNewResponseModel
