package co.valmera.app.data.model.renleRel

/** Server response model: one page of a course's global folders. */
class GlobalFolderListResponseModel {
    var data: GlobalFolderDataModel? = null
}

/** A page of folders under one parent, and how many there are in all. */
class GlobalFolderDataModel {
    var folderDetailsResult: ArrayList<FolderDetailsResult>? = null
    var folderCount: Int? = null
}

/** A global folder; hasSubFolders is 1 when it holds folders of its own. */
class FolderDetailsResult {
    var folderId: Int? = null
    var folderName: String? = null
    var hasSubFolders: Int? = null
}
