package co.valmera.app.data.model.s3Upload

import co.valmera.app.data.model.base.BaseResponseModel

/** Server response model: where to PUT a file, and the url and public_id it is stored under. */
class UploadResponseModel : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var signedUrl: String? = null
        var url: String? = null
        var publicId: String? = null
    }
}
