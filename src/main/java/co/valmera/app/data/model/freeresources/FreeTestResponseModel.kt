package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.BaseResponseModel

/** Server response model: a page of a free-test folder's tests and subfolders. */
class FreeTestResponseModel : BaseResponseModel() {
    var responseData: ResponseData? = null
}

/** The page's tests and folders, and how many there are in all. */
class ResponseData {
    val testFolderList: ArrayList<TestFolderListItem>? = null
    var total: Int? = null
}
