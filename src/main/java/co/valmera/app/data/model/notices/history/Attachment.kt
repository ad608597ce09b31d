package co.valmera.app.data.model.notices.history

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable

/**
 * A file attached to a folder, a notice or homework: where it was picked on the device
 * (localPath) and, once uploaded, its url and public_id; isUploaded is 2 when its upload failed.
 */
class Attachment : JsonParcelable() {
    var id: Int = 0
    var fileName: String = ""
    var format: String? = null
    var public_id: String? = null
    var url: String = ""
    var localPath: String = ""
    var isUploaded: Int = 0

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Attachment::class.java)
    }
}
