package co.valmera.app.utils

import app.ui.helpers.DateUtils2
import android.content.Context
import co.alicia.zedi.R
import co.valmera.app.data.model.base.NameId
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Matching of list rows against a typed search, and the dates those rows show. */
object SearchUtils {

    /** [millis] since the epoch in [pattern] (default "dd MMM yyyy"). */
    @JvmStatic
    fun formatDateMillis(millis: Long, pattern: String?): String =
        SimpleDateFormat(pattern ?: "dd MMM yyyy", Locale.getDefault()).format(Date(millis))

    /** True when [text] contains [query], ignoring case; a blank query matches everything. */
    @JvmStatic
    fun matchesQuery(text: String?, query: String?): Boolean =
        query.isNullOrBlank() || text.orEmpty().contains(query.trim(), ignoreCase = true)

    /** A class time (HH:mm:ss) in the app's time format; empty when there is none. */
    @JvmStatic
    fun formatTime(time: String?): String = if (time.isNullOrEmpty()) ""
        else DateUtils2.convertDateFormat(time, CLASS_TIME_FORMAT, DateUtils2.timeFormat ?: CLASS_TIME_FORMAT).orEmpty()

    /** The class time (HH:mm:ss) [hours] after [time], or null when [time] is not one. */
    @JvmStatic
    fun getTimeAfter(time: String?, hours: Int): String? {
        val format = SimpleDateFormat(CLASS_TIME_FORMAT, Locale.getDefault())
        val parsed = time?.let { runCatching { format.parse(it) }.getOrNull() } ?: return null
        val calendar = Calendar.getInstance().apply { this.time = parsed; add(Calendar.HOUR_OF_DAY, hours) }
        return format.format(calendar.time)
    }

    private const val CLASS_TIME_FORMAT = "HH:mm:ss"

    /** "3 batches selected", the heading of a filter sheet's batches. */
    @JvmStatic
    fun getBatchesCountText(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.batches_selected, count, count)

    /** "2 courses selected", the heading of a filter sheet's courses. */
    @JvmStatic
    fun getCoursesCountText(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.courses_selected, count, count)
    @JvmStatic
    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** The id of a YouTube video from its link (watch?v=, youtu.be/ or embed/ forms), else the link. */
    @JvmStatic
    fun extractVideoId(url: String?): String? =
        url?.let { Regex("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{6,})").find(it)?.groupValues?.get(1) ?: it }
    /** The ids of the selected tags, comma-separated ("3,7"); empty when none is selected. */
    @JvmStatic
    fun getSelectedTagIds(tags: List<NameId>?): String =
        tags.orEmpty().filter { it.isSelected }.joinToString(",") { it.id.toString() }
}
