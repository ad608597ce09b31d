package co.valmera.app.data.model.chatV2

/** Server response model: the answer to a category choice. */
class CategoryPostResponseModel {
    var message: String? = null
}
