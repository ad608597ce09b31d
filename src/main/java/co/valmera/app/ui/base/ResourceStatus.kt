package co.valmera.app.ui.base

/**
 * The state of a [app.drawer2.Resource]: a request in flight, its result, or its failure.
 */
enum class ResourceStatus {
    LOADING,
    SUCCESS,
    ERROR
}
