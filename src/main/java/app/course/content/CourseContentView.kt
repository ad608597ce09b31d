/*
 * Callbacks the presenter uses to show a content page, show an error message and report a finished
 * purchase.
 */
package app.course.content

import app.drawer2.MvpView
import co.valmera.app.data.model.videostore.content.GetBatchContentModel

interface CourseContentView : MvpView {
    fun showContent(contentModel: GetBatchContentModel.BatchContentModel?)
    fun showError(message: String?)
    fun onPurchaseComplete()
}
