package content

import downloads.DownloadItem
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the download records of course content, one per content id, for as long as the app runs.
 * Open so that an app-specific helper can extend it.
 */
@Singleton
open class ContentHelper @Inject constructor() {

    private val downloads = ConcurrentHashMap<String, DownloadItem>()

    /** Stores the record under its id, replacing an earlier record for the same id. */
    open fun insertDownload(item: DownloadItem) {
        downloads[item.id] = item
    }

    /** The record's download status, or -1 when there is no record for the id. */
    open fun getDownloadStatus(id: String): Int = downloads[id]?.downloadStatus ?: NO_STATUS

    /** Every record kept, in no particular order. */
    open fun getDownloads(): List<DownloadItem> = ArrayList(downloads.values)
    /** The record of [id], or null. */
    open fun getDownload(id: String): DownloadItem? = downloads[id]

    open fun deleteDownload(id: String) {
        downloads.remove(id)
    }

    private companion object {
        const val NO_STATUS = -1
    }
}
