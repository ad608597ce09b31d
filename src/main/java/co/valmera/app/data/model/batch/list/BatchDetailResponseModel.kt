package co.valmera.app.data.model.batch.list

import co.valmera.app.data.model.base.BaseResponseModel

/** Server response model carrying data of type [T]. */
class BatchDetailResponseModel<T> : BaseResponseModel() {
    var code: String? = null
    var data: T? = null
}
