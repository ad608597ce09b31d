package co.valmera.app.data.model.videostore.content

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable

/** A piece of content to open: its id, and for a video its host, url and watermark. */
class ContentBaseModel : JsonParcelable() {
    var id: Int = 0
    var host: String? = null
    var url: String? = null
    var watermarkUrl: String? = null

    companion object {
        @JvmField
        val CREATOR = JsonCreator(ContentBaseModel::class.java)
    }
}
