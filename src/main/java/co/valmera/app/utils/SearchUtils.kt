package co.valmera.app.utils

/** Matching of list rows against a typed search. */
object SearchUtils {

    /** True when [text] contains [query], ignoring case; a blank query matches everything. */
    @JvmStatic
    fun matchesQuery(text: String?, query: String?): Boolean =
        query.isNullOrBlank() || text.orEmpty().contains(query.trim(), ignoreCase = true)
}
