package co.valmera.app.data.model.base

/** Server response model: the message the server sends with an answer. */
open class BaseResponseModel {
    var message: String? = null
}
