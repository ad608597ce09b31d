package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    /** A time of day as a chat line shows it. */
    const val TIME_FORMAT = "hh:mm a"

    /** [millis] in [pattern], or null for a pattern that is not one. */
    fun formatDate(millis: Long, pattern: String): String? =
        try {
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
        } catch (e: IllegalArgumentException) {
            null
        }
}
