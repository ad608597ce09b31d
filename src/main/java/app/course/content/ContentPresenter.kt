package app.course.content

import android.os.Bundle
import app.drawer2.MvpPresenter
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** The course content screen's presenter: a paged list of a folder, its events and downloads. */
interface ContentPresenter<V : CourseContentView> : MvpPresenter<V> {
    /** The search text the list is filtered by, or null. */
    var filterTag: String?

    fun resetPaging()
    fun isLoading(): Boolean
    fun isHasMore(): Boolean
    fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int?)
    fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int)
    fun saveDownload(contentBaseModel: ContentBaseModel, batchId: Int, documentPath: String?)
    fun getDownloadStatus(id: String): Int
    fun deleteDownload(id: String)
    fun sendContentAccess(courseId: Int, contentId: Int, contentType: Int)
    fun retryRequest(bundle: Bundle?, requestTag: String?)
}
