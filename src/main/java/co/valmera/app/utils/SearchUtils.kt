package co.valmera.app.utils

import android.content.Context
import co.alicia.zedi.R
import java.text.SimpleDateFormat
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

    /** "3 batches selected", the heading of a filter sheet's batches. */
    @JvmStatic
    fun getBatchesCountText(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.batches_selected, count, count)

    /** "2 courses selected", the heading of a filter sheet's courses. */
    @JvmStatic
    fun getCoursesCountText(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.courses_selected, count, count)
}
