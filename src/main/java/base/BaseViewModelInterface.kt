package base

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException

/** What a view model that hands its screen work to a BaseView offers: loading, the user and org, errors and retries. */
interface BaseViewModelInterface {
    fun setLoading(isLoading: Boolean)

    fun getOrganizationDetails(): OrganizationDetails?

    fun getUserBaseModel(): UserBaseModel?

    fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?)

    fun onRetry(bundle: Bundle?, apiTag: String?)
}
