package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId

/** Server response model: the tags folders can be filed under. */
class TagsListModel : BaseResponseModel() {
    var tagsList: TagsList = TagsList()

    class TagsList {
        var list: ArrayList<NameId>? = null
    }
}
