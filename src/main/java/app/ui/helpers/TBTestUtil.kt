package app.ui.helpers

import app.data.DataManager
import app.drawer2.Resource
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stateless utility for TB test access checks.
 * Performs the access check then invokes the callback with the result.
 */
object TBTestUtil {

    /**
     * Checks TB test access before proceeding with an action.
     *
     * @param dataManager      DataManager instance
     * @param courseId         Batch ID
     * @param contentBaseModel The test content model
     * @param callBack         Invoked with [Resource.loading] immediately, then
     *                         [Resource.success] or [Resource.error] after the access check.
     */
    fun checkTBTestAccess(
        dataManager: DataManager,
        courseId: Int,
        contentBaseModel: ContentBaseModel,
        callBack: (Resource<Pair<Boolean, ContentBaseModel>>) -> Unit
    ) {
        // Loading is delivered synchronously on the caller's thread, before the request starts.
        callBack(Resource.loading())

        // A new scope is started on each call, so the success or error callback runs on an IO
        // thread. Callers must switch threads before touching UI.
        CoroutineScope(Dispatchers.IO).launch {
            val jwt = dataManager.getAuthToken()
            val testId = contentBaseModel.testId
            val batchId = courseId
            val contentId = contentBaseModel.id

            val response = try {
                dataManager.getTbTestAccess(jwt, testId, batchId, contentId)
            } catch (e: Exception) {
                callBack(Resource.error(Error(e)))
                return@launch
            }

            // The Boolean in the success pair is always true here. Any non-successful response
            // becomes an error carrying a plain Error with no response detail.
            if (response.isSuccessful) {
                callBack(Resource.success(Pair(response.isSuccessful, contentBaseModel)))
            } else {
                callBack(Resource.error(Error()))
            }
        }
    }
}
