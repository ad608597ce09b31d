package app.ui.helpers

import android.util.Log
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.utils.AppUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every function creates fresh SimpleDateFormat instances. That class is not thread-safe, so none
 * are shared between calls or threads.
 */
object DateUtils2 {

    /**
     * These patterns are shared mutable state. Changing them affects every later call that reads
     * them, and a null pattern makes the formatter constructor throw.
     */
    var dateFormat: String? = "dd MMM yyyy"
    var timeFormat: String? = "hh:mm aa"

    /**
     * For example, "02:30 PM" becomes "14:30:00" when the locale uses AM/PM markers. If parsing
     * fails, the input is returned unchanged.
     */
    fun convertTo24Hour(timeStr: String): String {
        val inputFormat  = SimpleDateFormat("hh:mm aa", Locale.getDefault())

        val outputFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        return try {
            inputFormat.parse(timeStr)?.let { outputFormat.format(it) }!!
        } catch (e: Exception) {
            AppUtils.logError(e)
            timeStr
        }
    }

    /**
     * Null or unparseable input gives null instead of throwing.
     */
    fun parseToCalendar(input: String?, currentDateFormat: String): Calendar? {
        return try {
            val date = SimpleDateFormat(currentDateFormat, Locale.getDefault()).parse(input)
            Calendar.getInstance().apply { time = date!! }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Formats a timestamp using the set date and time formats, with the correct timezone.
     *
     * @param timestamp epoch milliseconds.
     */
    fun formatDateAndTime(timestamp: Long): String? {
        val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }

        return try {
            val dateSdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            val timeSdf = SimpleDateFormat(timeFormat, Locale.getDefault())

            dateSdf.timeZone = TimeZone.getDefault()
            timeSdf.timeZone = TimeZone.getDefault()

            val formattedDate = dateSdf.format(calendar.time)
            val formattedTime = timeSdf.format(calendar.time)

            String.format(ValmeraApplication.context.getString(R.string.combined_full_date_at_time_format), formattedDate, formattedTime)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Formats a datetime string using the set date and time formats.
     *
     * @param dateTime a datetime string.
     * @param currentDateFormat the datetime string's format to extract the date from correctly.
     * @return the date and time formatted using the set date and time formats (see [DateUtils2.dateFormat] and
     *         [DateUtils2.timeFormat]).
     */
    fun formatDateTimeFromString(dateTime: String?, currentDateFormat: String): String? {
        return try {
            val inputSdf = SimpleDateFormat(currentDateFormat, Locale.getDefault())
            val dateSdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            val timeSdf = SimpleDateFormat(timeFormat, Locale.getDefault())

            val date = inputSdf.parse(dateTime)
            val formattedDate = dateSdf.format(date!!)
            val formattedTime = timeSdf.format(date)

            String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time), formattedDate, formattedTime)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Gets the "date, time" pattern assembled with the currently set date and time format.
     */
    val dateTimeFormatPattern: String
        get()  {
            return String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time), dateFormat, timeFormat)
        }
    /**
     * Converts timezone from GMT to local.
     *
     * @param date the datetime string.
     * @param currentDateFormat the datetime string's format.
     * @return the converted datetime using the set date and time formats (check [DateUtils2.dateFormat] and
     *         [DateUtils2.timeFormat] fields), with the correct timezone.
     */
    fun convertGmtToLocalDateTime(date: String?, currentDateFormat: String): String? {
        // The input is read as GMT and printed in the device zone. For example, with pattern
        // "HH:mm", "10:00" in a +05:30 zone becomes "03:30 PM".
        return try {
            val inputSdf = SimpleDateFormat(currentDateFormat, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }
            val dateSdf = SimpleDateFormat(this.dateFormat, Locale.getDefault())
            val timeSdf = SimpleDateFormat(this.timeFormat, Locale.getDefault())

            val parsedDate = inputSdf.parse(date)
            dateSdf.timeZone = TimeZone.getDefault()
            timeSdf.timeZone = TimeZone.getDefault()

            val formattedDate = dateSdf.format(parsedDate!!)
            val formattedTime = timeSdf.format(parsedDate)

            String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time), formattedDate, formattedTime)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun formatMillisDateTime(millis: Long): String? {
        return try {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = millis
            }

            val dateSdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            val timeSdf = SimpleDateFormat(timeFormat, Locale.getDefault())

            dateSdf.timeZone = TimeZone.getDefault()
            timeSdf.timeZone = TimeZone.getDefault()

            val formattedDate = dateSdf.format(calendar.time)
            val formattedTime = timeSdf.format(calendar.time)

            String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time), formattedDate, formattedTime)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    fun getCurrentDate(): String {
        return SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date())
    }

    /**
     * A null dateString yields today's weekday. An unparseable string throws ParseException,
     * because nothing here catches it.
     */
    fun getDayOfWeekIndex(dateString: String?, dateFormat: String?): Int {
        val dateFormatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        val date = dateString?.let { dateFormatter.parse(it) }
        val calendar = Calendar.getInstance().apply { date?.let { time = it } }
        return dayOfWeekToIndex(calendar.get(Calendar.DAY_OF_WEEK))
    }

    // Maps a Calendar day of week to a 0-based index starting at Sunday.
    fun dayOfWeekToIndex(dayOfWeek: Int): Int {
        // Examples: Sunday gives 0, Monday (2) gives (2 - 2 + 1) % 7 = 1, and Saturday (7) gives
        // (7 - 2 + 1) % 7 = 6.
        return if (dayOfWeek == Calendar.SUNDAY) 0
        else (dayOfWeek - Calendar.MONDAY + 1) % 7
    }

    /**
     * The string is read as GMT. The returned Calendar holds that same instant in the device zone.
     */
    fun parseGmtCalendar(dateString: String?, format: String?): Calendar? {
        return try {
            val inputFormat = SimpleDateFormat(format, Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("GMT")
            val date = inputFormat.parse(dateString)
            Calendar.getInstance().apply { time = date }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun formatDate(date: Date?, targetFormat: String): String? {
        return try {
            // If date is null, format throws, and the catch then returns the text "null".
            SimpleDateFormat(targetFormat, Locale.getDefault()).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            date.toString()
        }
    }

    fun formatMillis(millis: Long, format: String?): String? {
        return try {
            val calendar = Calendar.getInstance().apply { timeInMillis = millis }
            SimpleDateFormat(format, Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun convertDateFormat(date: String?, currentDateFormat: String, targetDateFormat: String): String? {
        return try {
            val sdf = SimpleDateFormat(currentDateFormat, Locale.getDefault())
            val dt = sdf.parse(date)
            SimpleDateFormat(targetDateFormat, Locale.getDefault()).format(dt)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * For example, "10:00" read in a +05:30 zone becomes "04:30" in GMT.
     */
    fun convertLocalToGmt(
        dateString: String?,
        currentFormat: String,
        targetFormat: String
    ): String? {
        return try {
            val inputFormat = SimpleDateFormat(currentFormat, Locale.getDefault())
            inputFormat.timeZone = TimeZone.getDefault()
            val date = inputFormat.parse(dateString)
            val outputFormat = SimpleDateFormat(targetFormat, Locale.getDefault())
            outputFormat.timeZone = TimeZone.getTimeZone("GMT")
            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * This is the reverse of convertLocalToGmt: the input is read as GMT and formatted in the
     * device zone.
     */
    fun convertGmtToLocalFormat(
        date: String?,
        currentDateFormat: String,
        targetDateFormat: String?
    ): String? {
        return try {
            val sdf = SimpleDateFormat(currentDateFormat, Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val targetSdf = SimpleDateFormat(targetDateFormat, Locale.getDefault())

            val parsedDate = sdf.parse(date)
            targetSdf.timeZone = TimeZone.getDefault()

            targetSdf.format(parsedDate!!)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Throws(ParseException::class)
    fun parseIsoDateToMillis(dateString: String?, isGmt: Boolean = false): Long {
        // The trailing 'Z' is quoted, so it is matched as a literal and not read as an offset.
        // Without isGmt, the time is read in the device zone.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        if (isGmt) sdf.timeZone = TimeZone.getTimeZone("GMT")
        // A null dateString makes the cast throw, and parse errors propagate as ParseException.
        return (dateString?.let { sdf.parse(it) } as Date).time
    }

    /**
     * Formats are tried in order with strict parsing, and the first match wins. For example,
     * "14:05:30" gives 14*3600 + 5*60 + 30 = 50730. Null or unmatched input gives null.
     */
    fun parseTimeToSeconds(timeStr: String?): Int? {
        val timeFormats: Array<String?> = arrayOf<String?>(
            "HH:mm:ss",
            "hh:mm aa",
            timeFormat
        )
        val cal = Calendar.getInstance()
        for (fmt in timeFormats) {
            val sdf = SimpleDateFormat(fmt, Locale.getDefault()).apply { isLenient = false }
            try {
                val date = sdf.parse(timeStr ?: "")
                if (date != null) {
                    // The parse and the Calendar both use the device zone, so HOUR_OF_DAY matches
                    // the hour in the text.
                    cal.time = date
                    return cal.get(Calendar.HOUR_OF_DAY) * 3600 +
                            cal.get(Calendar.MINUTE) * 60 +
                            cal.get(Calendar.SECOND)
                }
            } catch (e: Exception) {
                // Every format that fails is logged, including ones before a later format that
                // succeeds.
                Log.e("TAGG", "timeToSeconds: $e")
            }
        }
        return null
    }

    /** True when an API call answered with a body and no error. */
    @JvmStatic
    fun isSuccess(response: resource.ApiResource<*>?): Boolean = response != null && response.error == null && response.data != null
}
