package co.valmera.app.data.model.resources

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/** Server response model: a page of a video folder's subfolders and videos, and their totals. */
class FreeResourceV2ApiModel : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var folders: ArrayList<FolderModel>? = null
        var videos: ArrayList<ResourceItem>? = null
        var foldersCount: Int? = null
        var videoCount: Int? = null
        var shareabilityDialogData: AppSharingData? = null
    }
}
