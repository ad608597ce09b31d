/*
 * Builds a new SimpleDateFormat on each call, using the default locale and the device's time zone.
 */
package app.ui.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's date in a pattern. */
object DateTimeFormats {

    @JvmStatic
    fun getDatePart(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date())
}
