package app.ui.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats and parses dates with a given pattern, in the device's time zone.
 */
object DateUtils {

    fun formatMillis(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** The date the text holds in the given pattern, or null when it does not match. */
    fun parseDate(text: String?, pattern: String): Date? {
        if (text.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** Pads a one-digit number to two digits: "5" becomes "05". */
    fun padWithZero(value: String): String = value.padStart(2, '0')
}
