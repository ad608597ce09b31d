package co.valmera.app.ui.base

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * What a view model asks of the screen around it: progress, failed calls, and who is signed in.
 * The app component binds [BaseViewImpl].
 */
interface BaseView {

    fun showProgress(show: Boolean)

    fun getUserModel(): UserBaseModel

    /** The same as [getUserModel], under the name some view models use. */
    fun getCurrentUser(): UserBaseModel

    fun isUserLoggedIn(): Boolean

    fun isNetworkConnected(): Boolean

    fun refreshUserSession()

    fun onError(e: RetrofitException?, bundle: Bundle?, apiName: String?)

    fun showApiError(e: RetrofitException?, bundle: Bundle?, apiName: String?)

    fun handleError(e: RetrofitException?, bundle: Bundle?, apiName: String?)

    /** A call answered with nothing to show; the bundle and API name say which. */
    fun handleResponse(bundle: Bundle?, apiName: String?)
}
