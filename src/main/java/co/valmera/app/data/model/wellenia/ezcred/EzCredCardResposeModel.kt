package co.valmera.app.data.model.wellenia.ezcred

/** Server response model. */
class EzCredCardResposeModel
