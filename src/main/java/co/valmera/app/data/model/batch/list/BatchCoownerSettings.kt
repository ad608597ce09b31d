package co.valmera.app.data.model.batch.list

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable

/** What a batch's co-owner may manage; each permission is 1 when granted. */
class BatchCoownerSettings : JsonParcelable() {
    var studyMaterialPermission: Int? = null
    var resourceManagementPermission: Int? = null
    var testPermission: Int? = null
    var studentManagementPermission: Int? = null

    companion object {
        @JvmField
        val CREATOR = JsonCreator(BatchCoownerSettings::class.java)
    }
}
