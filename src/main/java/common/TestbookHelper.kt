package common

import app.data.DataManager
import app.drawer2.Resource
import app.ui.helpers.TBTestUtil
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** Opens a test hosted by the test partner once the server confirms the user's access to it. */
object TestbookHelper {

    fun openTestbookTest(
        dataManager: DataManager,
        courseId: Int,
        model: ContentBaseModel,
        callback: (Resource<Pair<Boolean, ContentBaseModel>>) -> Unit
    ) = TBTestUtil.checkTBTestAccess(dataManager, courseId, model, callback)
}
