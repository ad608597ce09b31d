package co.valmera.app.utils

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

    @JvmStatic
    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** The id of a YouTube video from its link (watch?v=, youtu.be/ or embed/ forms), else the link. */
    @JvmStatic
    fun extractVideoId(url: String?): String? =
        url?.let { Regex("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{6,})").find(it)?.groupValues?.get(1) ?: it }
}
