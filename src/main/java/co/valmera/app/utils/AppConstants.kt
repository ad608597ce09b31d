package co.valmera.app.utils

/**
 * Constants shared across the app.
 */
object AppConstants {

    /**
     * The 1/0 flag the server uses for yes/no fields.
     */
    enum class CategorySelectionState(val value: Int) {
        YES(1),
        NO(0)
    }
}
