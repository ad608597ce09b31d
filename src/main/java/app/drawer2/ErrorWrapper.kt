package app.drawer2

import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * The error of a failed [Resource] when it came from an API call: it carries the call's
 * [RetrofitException], or null when the failure was not one. Callers pass it positionally or as
 * `exception =` or `error =`.
 */
class ErrorWrapper(
    exception: RetrofitException? = null,
    error: RetrofitException? = null
) : Error((exception ?: error)?.errorMessage, exception ?: error) {

    val exception: RetrofitException? = exception ?: error

    val error: RetrofitException?
        get() = exception

    val apiException: RetrofitException?
        get() = exception

    val retrofitException: RetrofitException?
        get() = exception

    /** The failed call under the name screens read its server message from (`errorResponse?.message`). */
    val errorResponse: RetrofitException?
        get() = exception
}
