package co.valmera.app.data.model.wellenia.Fixed

/** Server response model. */
class FixedBaseResponseModel
