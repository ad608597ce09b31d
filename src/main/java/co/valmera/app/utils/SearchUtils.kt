package co.valmera.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SearchUtils {

    /** [millis] since the epoch in [pattern] (default "dd MMM yyyy"). */
    @JvmStatic
    fun formatDateMillis(millis: Long, pattern: String?): String =
        SimpleDateFormat(pattern ?: "dd MMM yyyy", Locale.getDefault()).format(Date(millis))
}
