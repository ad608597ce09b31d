package co.valmera.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates read from text. */
object DateUtil {

    /** [dateString] read in [format]; throws ParseException when it does not match. */
    @JvmStatic
    fun parseDate(dateString: String, format: String): Date =
        SimpleDateFormat(format, Locale.getDefault()).parse(dateString)!!
}
