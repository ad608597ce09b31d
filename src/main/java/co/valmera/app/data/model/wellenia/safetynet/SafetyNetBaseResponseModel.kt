package co.valmera.app.data.model.wellenia.safetynet

/** Server response model. */
class SafetyNetBaseResponseModel
