package co.valmera.app.data.model.resources

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/** Server response model: a video was added, with what sharing it would say. */
class AddBatchVideoResponseModel : BaseResponseModel() {
    var shareabilityDialogData: AppSharingData? = null
}
