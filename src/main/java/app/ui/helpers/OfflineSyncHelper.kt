package app.ui.helpers

import app.data.DataManager
import co.valmera.app.ui.common.offline.manager.OfflineManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import downloads.DownloadItem

/**
 * Reports the offline downloads to the server: the device's list of downloads, then the viewing
 * activity of those watched offline (their last position); afterwards the offline count starts
 * again. With no downloads nothing is sent. Runs on the caller's (background) thread.
 */
object OfflineSyncHelper {

    @JvmStatic
    fun sync(
        dataManager: DataManager,
        offlineManager: OfflineManager?,
        items: List<DownloadItem>,
        isLogout: Boolean,
        callback: (() -> Unit)?
    ) {
        if (items.isEmpty()) return
        val token = dataManager.getAccessToken()
        val downloads = JsonArray()
        val activity = JsonArray()
        items.forEach { item ->
            downloads.add(JsonObject().apply {
                addProperty("contentId", item.id)
                addProperty("courseId", item.originalCourseId)
                addProperty("status", item.downloadStatus)
            })
            item.lastSeek?.let { seek ->
                activity.add(JsonObject().apply {
                    addProperty("contentId", item.id)
                    addProperty("lastSeek", seek)
                })
            }
        }
        dataManager.postDeviceOfflineData(token, JsonObject().apply {
            add("downloads", downloads)
        }).blockingFirst()
        if (activity.size() > 0) {
            dataManager.postOfflineDownloadActivity(token, JsonObject().apply { add("activity", activity) })
        }
        dataManager.setOfflineCount(0)
        callback?.invoke()
    }
}
