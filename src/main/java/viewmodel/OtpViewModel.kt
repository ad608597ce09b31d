/*
 * Drives an OTP exchange as two LiveData streams: requestOtp builds the send body and publishes
 * loading, then the server's data or an error, on the send status, and verify does the same for
 * the check on the verify status. The send and resend entry points differ only in the endpoint
 * they call, and the three verify entry points differ only in the fields added to one shared base
 * body. Call setDeviceId before verifying, because the base body reads the device id at that
 * moment. Every request joins the injected CompositeDisposable, which onCleared clears.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.Resource
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import core.ClientError
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The OTP sheet that verifies a changed mobile number or e-mail address: sends (and resends) the
 * code and checks it with the server. A refused request arrives as a [ClientError].
 */
class OtpViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Sends and resends both publish to this one stream, so an observer cannot tell them apart.
     */
    private val sendOtpStatus = MutableLiveData<Resource<GenerateOtpResponse>>()
    private val verifyOtpStatus = MutableLiveData<Resource<JsonObject>>()
    /**
     * Null until setDeviceId is called; Gson then writes deviceId as a JSON null.
     */
    private var deviceId: String? = null

    fun setDeviceId(id: String) {
        deviceId = id
    }

    fun getOrganizationDetails(): OrganizationDetails? = dataManager.getOrganizationDetails()

    fun getCountryOrgDetails(): OrgSettingsResponse.OrgSettings? = dataManager.getOrgSettings()?.data

    fun getSendOtpStatus(): LiveData<Resource<GenerateOtpResponse>> = sendOtpStatus

    fun getVerifyOtpStatus(): LiveData<Resource<JsonObject>> = verifyOtpStatus

    fun sendOtp(target: String?, orgId: Int?, event: String, countryISO: String, isMobile: Boolean, source: String?) =
        requestOtp(target, orgId, event, countryISO, isMobile, source, false)

    fun resendOtp(target: String?, orgId: Int?, event: String, countryISO: String, isMobile: Boolean, source: String?) =
        requestOtp(target, orgId, event, countryISO, isMobile, source, true)

    fun verifyMobileOtp(sessionId: Long, otp: String, mobile: String?, countryISO: String) =
        verify(verifyBody(sessionId, otp).apply {
            addProperty("countryExt", countryISO)
            addProperty("mobile", mobile)
        })

    fun verifyEmailOtp(sessionId: Long, otp: String, email: String?) =
        verify(verifyBody(sessionId, otp).apply { addProperty("email", email) })

    /**
     * The entries of params are added last, so a key such as otp or email in the map replaces the
     * value set before it.
     */
    fun verifyOtpWithParams(sessionId: Long, otp: String, email: String?, params: HashMap<String, String>?) =
        verify(verifyBody(sessionId, otp).apply {
            addProperty("email", email)
            params?.forEach { (key, value) -> addProperty(key, value) }
        })

    private fun requestOtp(
        target: String?, orgId: Int?, event: String, countryISO: String, isMobile: Boolean, source: String?, resend: Boolean
    ) {
        // Loading is published before the call is subscribed, so the observer always hears it
        // ahead of any result.
        sendOtpStatus.value = Resource.loading()
        val body = JsonObject().apply {
            // A mobile send carries the dialling code and an SMS flag, and an e-mail send carries
            // the e-mail flag; a null orgId or source is written as a JSON null.
            if (isMobile) {
                addProperty("countryExt", countryISO)
                addProperty("mobile", target)
                addProperty("viaSms", 1)
            } else {
                addProperty("email", target)
                addProperty("viaEmail", 1)
            }
            addProperty("orgId", orgId)
            addProperty("eventType", event)
            addProperty("source", source)
        }
        val call = if (resend) dataManager.resendOtpApi(body) else dataManager.generateOtpApi(body)
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ sendOtpStatus.value = Resource.success(it.data) }, { sendOtpStatus.value = Resource.error(asClientError(it)) })
        )
    }

    private fun verifyBody(sessionId: Long, otp: String) = JsonObject().apply {
        addProperty("otp", otp)
        addProperty("sessionId", sessionId)
        addProperty("deviceId", deviceId)
    }

    private fun verify(body: JsonObject) {
        verifyOtpStatus.value = Resource.loading()
        compositeDisposable.add(
            dataManager.verifyOtpApi(body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ verifyOtpStatus.value = Resource.success(it) }, { verifyOtpStatus.value = Resource.error(asClientError(it)) })
        )
    }

    /**
     * Only a RetrofitException becomes a ClientError, built from its code and message; any other
     * throwable reaches the observer unchanged.
     */
    private fun asClientError(e: Throwable): Throwable {
        val error = e as? RetrofitException ?: return e
        return ClientError(ClientError.ErrorInfo(error.getCode(), error.getErrorMessage()))
    }

    /**
     * clear() disposes the pending calls but leaves the shared CompositeDisposable usable
     * afterwards.
     */
    override fun onCleared() {
        compositeDisposable.clear()
    }
}
