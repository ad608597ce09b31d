/*
 * Runs the uploads one file after another on an io thread, while a horizontal bar sized to the
 * file count advances once per file on the main thread. Each file yields an Attachment whether or
 * not it succeeded, so when all are done the listener receives one attachment per path, in path
 * order.
 */
package upload

import android.content.Context
import android.net.Uri
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import app.data.DataManager
import app.ui.helpers.ErrorLogger
import co.alicia.zedi.R
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.utils.AppFileUtils
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Uploads the picked files to the organisation's file store while showing how far it got: for
 * each file the server hands an address to PUT it to (v2/users/getS3SignedUrl), and the file's
 * attachment gets the url and public_id it is stored under; a file that fails is marked
 * isUploaded = 2. Cancel stops the uploads and reports the cancel instead.
 */
class FileUploadDialog(
    context: Context,
    private val paths: ArrayList<String>,
    private val dataManager: DataManager,
    private val listener: UploadListener
) : AlertDialog(context) {

    interface UploadListener {
        fun onUploadCompleted(attachmentsArray: ArrayList<Attachment>)

        fun onUploadCancelled()
    }

    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * Kept so that Cancel can dispose the running chain; disposing it stops later files and the
     * completion callback.
     */
    private var uploads: Disposable? = null

    init {
        setTitle(R.string.uploading_files)
        setView(progress)
        // The back key and outside taps cannot close the dialog, so it ends only by completing or
        // through the Cancel button.
        setCancelable(false)
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ ->
            uploads?.dispose()
            listener.onUploadCancelled()
        }
    }

    override fun show() {
        super.show()
        // Registers this dialog with ErrorLogger through a weak reference, so the logger does not
        // keep the dialog alive.
        ErrorLogger.progressDialog = WeakReference(this)
        progress.max = paths.size
        // map calls upload for each path in order on the io scheduler, and toList waits for all of
        // them and emits one list. For example, three paths give a progress max of 3 and a list of
        // three attachments.
        uploads = Observable.fromIterable(paths)
            .map { upload(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { progress.incrementProgressBy(1) }
            .toList()
            .subscribe({ attachments ->
                dismiss()
                listener.onUploadCompleted(ArrayList(attachments))
            }, { ErrorLogger.log(it) })
    }

    private fun upload(path: String): Attachment {
        val attachment = AppFileUtils.createAttachment(path, context)
        try {
            val request = JsonObject().apply { addProperty("fileName", attachment.fileName) }
            // Runs synchronously on the io thread that map uses; a missing body or data becomes an
            // IOException and so a failed file.
            val target = dataManager.getSignedUrl(dataManager.getAccessToken(), request).execute().body()?.data
                ?: throw IOException("No upload address for ${attachment.fileName}")
            val uri = Uri.parse(path)
            // A path with no scheme is read as a plain file, and any other path through the
            // content resolver; either way, the whole file is read into memory.
            val bytes = (if (uri.scheme == null) File(path).inputStream() else context.contentResolver.openInputStream(uri))
                ?.use { it.readBytes() } ?: throw IOException("Cannot read $path")
            val put = Request.Builder().url(target.signedUrl!!)
                .put(bytes.toRequestBody(context.contentResolver.getType(uri)?.toMediaTypeOrNull())).build()
            OkHttpClient().newCall(put).execute().use { if (!it.isSuccessful) throw IOException("Upload failed: ${it.code}") }
            attachment.url = target.url.orEmpty()
            attachment.public_id = target.publicId
            attachment.isUploaded = 1
        } catch (e: Exception) {
            ErrorLogger.log(e)
            attachment.isUploaded = 2
        }
        return attachment
    }
}
