package co.valmera.app.data.model.renleRel

/** Server response model. */
class EndLiveClassResponseModel(val message: String? = null)
