package app.drawer2

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException

/** What a view model reports through the screen's BaseView: progress, the user, errors and messages. */
interface App2BaseView {
    fun showProgress(isShow: Boolean)
    fun getCurrentUser(): UserBaseModel
    fun handleError(retrofitException: RetrofitException?, errorCallBack: Bundle?, error: String?)
    fun handleResponse(errorCallBack: Bundle?, msg: String?)
}
