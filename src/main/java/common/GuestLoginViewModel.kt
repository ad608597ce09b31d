package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.drawer2.Resource
import app.login.LoginNavigation
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.splash.OrgSettingsResponse
import javax.inject.Inject

/**
 * The OTP login's answer when the server cannot be reached: an OTP is only checked by the server,
 * so without a connection the attempt ends in an error telling the user to connect.
 */
class GuestLoginViewModel @Inject constructor() {

    @Suppress("UNUSED_PARAMETER")
    fun loginWithOtp(
        mobileOrEmail: String,
        otp: String,
        inputType: Int,
        sessionId: Long,
        orgId: Int,
        isLiveSession: Boolean,
        orgSettings: () -> OrgSettingsResponse?
    ): LiveData<Resource<LoginNavigation?>> {
        val message = ValmeraApplication.appContext.getString(R.string.no_internet_error)
        return MutableLiveData(Resource.error(Error(message)))
    }
}
