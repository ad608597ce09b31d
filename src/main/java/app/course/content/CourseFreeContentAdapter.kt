/*
 * Shows a course's free content as text rows, each with an optional download label, and sends taps
 * to the DownloadCallback. Download state comes from the OfflineManager passed to
 * setDownloadCallback. Until one is set, no row reads as downloading, and downloadPdf only opens
 * the document. A tap reports the click and then opens the item by its kind. A long press starts
 * or cancels a video's offline download, only for a buyer or the course's creator.
 */
package app.course.content

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.utils.AppConstants

/**
 * A course's free content: a video opens its player, a document its viewer, a test its screen;
 * a video of a course the user owns can be downloaded (or its download cancelled) for offline use.
 */
class CourseFreeContentAdapter(
    private val items: ArrayList<ContentBaseModel>,
    private val callback: DownloadCallback,
    private val isPurchased: Boolean,
    private val isCreator: Boolean,
    private val courseId: Int
) : RecyclerView.Adapter<TextRowHolder>() {

    /** What a tap on the content asks its screen to do. */
    interface DownloadCallback {
        fun downloadContent(defContext: Context, courseContent: ContentBaseModel)
        fun downloadTest(courseContent: ContentBaseModel, isSwipeTestEnabled: Boolean)
        fun handleOfflineDownload(contentBaseModel: ContentBaseModel, deleting: Boolean)
        fun openContent(contentBaseModel: ContentBaseModel)
        fun openContent()
        fun openPdf(contentBaseModel: ContentBaseModel)
        fun openContentDetail(contentBaseModel: ContentBaseModel)
        fun onContentClick(content: ContentBaseModel, position: Int, batchId: String?)
        fun onContentSelected(content: ContentBaseModel)
        fun onContentSelected(contentBaseModel: ContentBaseModel, isPreview: Boolean)
        fun onContentOpened(content: ContentBaseModel)
        fun onContentMenuAction(content: ContentBaseModel)
        fun isSearchVisible(): Boolean
    }

    /**
     * Set after construction. While it is null, the safe calls below skip every offline-manager
     * step.
     */
    private var offlineManager: OfflineManager? = null

    fun setDownloadCallback(offlineManager: OfflineManager?) {
        this.offlineManager = offlineManager
    }

    /** Saves a document for reading offline, through the offline manager, then opens it. */
    fun downloadPdf(context: Context, content: ContentBaseModel, callback: DownloadCallback) {
        // The document is keyed by its content id and the course id, with a null URL passed as an
        // empty string. It is opened straight after the download is started, not after it
        // finishes.
        offlineManager?.startDownload(
            null, content.name, Uri.parse(content.url.orEmpty()), ".pdf", null, false,
            content.host, content.id.toString(), courseId, content.type
        )
        callback.openPdf(content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val content = items[position]
        // The check uses the content's URL, with an empty string for a null one. A null manager
        // compares as not true, so the row counts as not downloading.
        val downloading = offlineManager?.isDownloading(Uri.parse(content.url.orEmpty())) == true
        // Only videos can be downloaded, and only when the course was bought or the user made it.
        // Any other row gets a null label, and its long presses are not consumed.
        val canDownload = content.type == AppConstants.ContentType.VIDEO.value && (isPurchased || isCreator)
        holder.bind(content.name, if (canDownload) (if (downloading) "Cancel download" else "Download") else null)
        holder.itemView.setOnClickListener {
            // The click is reported with the course id as the batch id string before the content
            // is opened.
            callback.onContentClick(content, holder.adapterPosition, courseId.toString())
            // A test id wins over the content type, so a test stored as a document still opens as
            // a test. Other documents go to downloadContent, and everything else to openContent.
            when {
                content.testId != null -> callback.downloadTest(content, false)
                content.type == AppConstants.ContentType.DOCUMENT.value -> callback.downloadContent(it.context, content)
                else -> callback.openContent(content)
            }
        }
        holder.itemView.setOnLongClickListener {
            // downloading was read at bind time, so the row must be rebound after a download
            // starts or stops. Otherwise the label and the next long press still act on the old
            // state. Returning canDownload consumes the press only when it did something.
            if (canDownload) callback.handleOfflineDownload(content, downloading)
            canDownload
        }
    }
}
