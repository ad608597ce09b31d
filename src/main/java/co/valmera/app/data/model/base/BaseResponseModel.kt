package co.valmera.app.data.model.base

/** Server response model. */
class BaseResponseModel {
    var message: String? = null
}
