package co.valmera.app.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import co.valmera.app.data.model.notices.history.Attachment
import java.io.File

/** Attachment files: their kinds by extension, their local paths, and new attachments from picked URIs. */
object AppFileUtils {

    private val IMAGES = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    private val DOCUMENTS = setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt")
    private val AUDIO = setOf("mp3", "m4a", "aac", "wav", "ogg", "amr")

    @JvmStatic
    fun isImageFile(type: String?): Boolean = type in IMAGES

    @JvmStatic
    fun isDocumentFile(type: String?): Boolean = type in DOCUMENTS

    @JvmStatic
    fun isAudioFile(type: String?): Boolean = type in AUDIO

    /** The local files and URIs of the attachments that have one. */
    @JvmStatic
    fun toUriList(attachments: List<Attachment>?): ArrayList<Uri> =
        attachments.orEmpty().filter { it.localPath.isNotEmpty() }.mapTo(ArrayList()) { it.pathUri }

    /**
     * A file path for [uri]: a file URI's path, or a copy of a content URI's bytes in the cache
     * (named as the URI's last segment), or [uri] itself when it is neither.
     */
    @JvmStatic
    fun getRealPath(context: Context, uri: String): String {
        val parsed = Uri.parse(uri)
        return when (parsed.scheme) {
            "file" -> parsed.path.orEmpty()
            "content" -> {
                val copy = File(context.cacheDir, parsed.lastPathSegment.orEmpty().substringAfterLast('/'))
                context.contentResolver.openInputStream(parsed)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
                copy.path
            }
            else -> uri
        }
    }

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
