package app.ui.helpers

import android.content.Context
import java.io.File

/** Files for voice recordings. */
object RecordingFileUtils {

    /** A new, empty file for a recording in the app's cache, or null when it cannot be made. */
    @JvmStatic
    fun createRecordingFile(context: Context): File? =
        try {
            File.createTempFile("recording_", ".m4a", context.cacheDir)
        } catch (e: java.io.IOException) {
            null
        }
}
