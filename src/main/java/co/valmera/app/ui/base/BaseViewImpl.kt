package co.valmera.app.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import app.data.DataManager
import app.ui.helpers.AppLogger
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import javax.inject.Inject

/**
 * The [BaseView] a view model gets when no screen stands in: the user and login state come from
 * the DataManager, the network state from the system; progress and errors are only logged.
 */
class BaseViewImpl @Inject constructor(
    private val dataManager: DataManager,
    private val context: Context
) : BaseView {

    override fun showProgress(show: Boolean) {
    }

    override fun getUserModel(): UserBaseModel = dataManager.getCurrentUser()

    override fun getCurrentUser(): UserBaseModel = dataManager.getCurrentUser()

    override fun isUserLoggedIn(): Boolean =
        dataManager.getLoginMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    @Suppress("DEPRECATION")
    override fun isNetworkConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    override fun refreshUserSession() {
    }

    override fun onError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        AppLogger.log(TAG, "$apiName failed: ${e?.message}")
    }

    override fun showApiError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        onError(e, bundle, apiName)
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        onError(e, bundle, apiName)
    }

    override fun handleResponse(bundle: Bundle?, apiName: String?) {
    }

    private companion object {
        const val TAG = "BaseView"
    }
}
