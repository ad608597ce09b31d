package app.drawer2

/**
 * The error of a failed [Resource] when the failure was some other throwable, kept as [exception].
 */
class ExceptionWrapper(val exception: Throwable?) : Error(exception?.message, exception)
