package co.valmera.app.data.model.base

/** Server response model. */
class BaseResponseModel(val message: String? = null)
