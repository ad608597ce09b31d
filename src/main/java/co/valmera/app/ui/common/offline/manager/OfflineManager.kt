package co.valmera.app.ui.common.offline.manager

import android.net.Uri
import androidx.fragment.app.FragmentManager
import androidx.media3.exoplayer.RenderersFactory
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The application's one keeper of offline downloads: it fetches a content's file into the app's
 * files, one download at a time, marks its record done, and announces it on the socket events.
 */
class OfflineManager {

    private val running = ConcurrentHashMap.newKeySet<String>()
    private val executor = Executors.newSingleThreadExecutor()

    fun isDownloading(uri: Uri): Boolean = uri.toString() in running

    /**
     * Downloads [uri] as the content [contentId] of course [courseId]; its record (queued by the
     * caller) is marked done (status 1) once the file is saved.
     */
    fun startDownload(
        fragmentManager: FragmentManager?,
        name: String?,
        uri: Uri,
        extension: String,
        renderersFactory: RenderersFactory?,
        isDownloadOnly: Boolean,
        host: String?,
        contentId: String,
        courseId: Int,
        type: Int?
    ) {
        val key = uri.toString()
        if (!running.add(key)) return
        val application = ValmeraApplication.instance
        executor.execute {
            try {
                val file = File(application.filesDir, "offline/$courseId/$contentId$extension")
                file.parentFile?.mkdirs()
                URL(key).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                application.dataManager.markDownloaded(contentId, file.path)
                application.socketEvents.send(DownloadSocketEvent(contentId))
            } catch (e: Exception) {
                application.dataManager.deleteDownload(contentId)
            } finally {
                running.remove(key)
            }
        }
    }
}
