package co.valmera.app.data.model.videostore.content

/** Server response: a page of a course's content, in a folder or its free content. */
class GetBatchContentModel {
    var batchContentModel: BatchContentModel? = null

    /** The folders of the folder asked for (first page only) and a page of its content. */
    class BatchContentModel {
        var folderList: ArrayList<FolderModel>? = null
        var contentList: ArrayList<ContentBaseModel>? = null
        /** 1 when the course is bought (or free), so its content opens. */
        var isPurchased: Int = 0
    }

    class FolderModel {
        var id: Int = 0
        var name: String? = null
    }
}
