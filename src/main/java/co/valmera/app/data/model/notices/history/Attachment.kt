package co.valmera.app.data.model.notices.history

import android.net.Uri
import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable

/**
 * A file attached to a folder, a notice, a homework or a submission: its id on the server (-1
 * until it is sent), where it was picked on the device (localPath) and, once uploaded, its url
 * and public_id; isUploaded is 2 when its upload failed.
 */
class Attachment : JsonParcelable() {
    var id: Int = -1
    var fileName: String = ""
    var format: String? = null
    var public_id: String? = null
    var url: String = ""
    var localPath: String = ""
    var isUploaded: Int = 0

    /** The local file or content URI as a Uri. */
    val pathUri: Uri get() = Uri.parse(localPath)

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Attachment::class.java)
    }
}
