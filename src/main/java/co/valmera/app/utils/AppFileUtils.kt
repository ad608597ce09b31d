package co.valmera.app.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import co.valmera.app.data.model.notices.history.Attachment

/** Files picked on the device, as attachments to upload. */
object AppFileUtils {

    /**
     * An attachment for the file at [path] (a content or file Uri, or a plain path): its name as
     * the device shows it and its extension as the format; url stays empty until it is uploaded.
     */
    @JvmStatic
    fun createAttachment(path: String, context: Context): Attachment {
        val uri = Uri.parse(path)
        val name = if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } else null
        return Attachment().apply {
            fileName = name ?: uri.lastPathSegment ?: path.substringAfterLast('/')
            format = fileName.substringAfterLast('.', "").lowercase()
            localPath = path
        }
    }
}
