package co.valmera.app.utils

import co.valmera.app.data.model.base.NameId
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

    /** The ids of the selected tags, comma-separated ("3,7"); empty when none is selected. */
    @JvmStatic
    fun getSelectedTagIds(tags: List<NameId>?): String =
        tags.orEmpty().filter { it.isSelected }.joinToString(",") { it.id.toString() }
}
