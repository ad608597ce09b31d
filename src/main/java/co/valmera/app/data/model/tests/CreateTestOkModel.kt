package co.valmera.app.data.model.tests

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/** Server response model: the test created, and what sharing it would say. */
class CreateTestOkModel : BaseResponseModel() {
    var test: TestBaseModel? = null
    var shareabilityDialogData: AppSharingData? = null
}
