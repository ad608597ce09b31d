package co.valmera.app.data.model.base

/** Server response model: the server's message about what it did. */
open class BaseResponseModel {
    var message: String = ""
}
