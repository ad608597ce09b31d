package co.valmera.app.data.model.base


/** A batch as screens hand it on: its id, code, name and the tutor who owns it. */
open class BatchBaseModel : JsonParcelable() {
    var batchId: Int = 0
    var batchCode: String? = null
    var name: String = ""
    var ownerId: Int = -1

    companion object {
        @JvmField
        val CREATOR = JsonCreator(BatchBaseModel::class.java)
    }
}
