package co.valmera.app.drawer2

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException

/** What a view model hands on to its BaseView delegate: progress, a failed call and its retry. */
interface BaseViewCallbacks {
    fun setLoading(isLoading: Boolean)
    fun handleError(error: RetrofitException?, bundle: Bundle?, message: String?)
    fun handleRetry(bundle: Bundle?, message: String?)
}
