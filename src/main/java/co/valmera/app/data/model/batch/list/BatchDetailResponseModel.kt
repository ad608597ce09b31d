package co.valmera.app.data.model.batch.list

/** Server response model carrying data of type [T]. */
class BatchDetailResponseModel<T> {
    var code: String? = null
}
