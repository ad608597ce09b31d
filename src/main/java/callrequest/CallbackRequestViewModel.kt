/*
 * Holds the state behind the callback dialog and runs its two network calls. fetchTutorsList runs
 * in a coroutine on the IO dispatcher and posts loading, success or error into tutorsLiveData.
 * requestCallback uses an RxJava chain, held in compositeDisposable, whose result reaches
 * callbackRequestLiveData on the UI scheduler. The dialog writes tutorsList and phoneNo directly,
 * and buildRequestParams reads phoneNo when a request is sent. Loading, error and retry callbacks
 * are forwarded to the injected BaseView.
 */
package callrequest

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataManager
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.drawer2.BaseViewCallbacks
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.ui.base.BaseView
import app.ui.helpers.ErrorLogger
import utils.NumberUtils
import scheduler.SchedulerProvider
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallbackRequestViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    private val numberUtils: NumberUtils
) : ViewModel(), BaseViewCallbacks {

    /**
     * Stays unset until the dialog assigns it, which is why buildRequestParams checks
     * isInitialized before reading it.
     */
    lateinit var phoneNo: String

    init {
        // Runs before the properties declared below are initialized, since Kotlin initializes in
        // declaration order.
        base.attach(this)
    }

    var tutorsList = ArrayList<String>()
    private val _callbackRequestLiveData = MutableLiveData<Resource<CallbackRequestData>>()
    val callbackRequestLiveData: LiveData<Resource<CallbackRequestData>>
        get() = _callbackRequestLiveData
    private val _tutorsLiveData = MutableLiveData<Resource<PremiumTutorsList>>()
    val tutorsLiveData: LiveData<Resource<PremiumTutorsList>>
        get() = _tutorsLiveData

    fun buildRequestParams() : JsonObject {
        val mJsonObject = JsonObject()
        // If phoneNo was never set, the request body is an empty JSON object.
        if(::phoneNo.isInitialized){
            mJsonObject.addProperty("phoneNo", phoneNo)
        }
        return mJsonObject
    }

    fun fetchTutorsList() {
        // postValue is used because the values are set from the IO coroutine, where setValue would
        // throw off the main thread.
        _tutorsLiveData.postValue(Resource.loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getPremiumTutors(dataManager.getAccessToken())
                if (response.isSuccessful) {
                    // A successful response with no body yields success carrying null data.
                    _tutorsLiveData.postValue(Resource.success(response.body()))
                } else {
                    // Non-success responses and exceptions both map to error(null), so observers
                    // cannot tell them apart.
                    _tutorsLiveData.postValue(Resource.error(null))
                }
            } catch (e: Exception) {
                _tutorsLiveData.postValue(Resource.error(null))
                ErrorLogger.log(e)
            }
        }
    }

    fun onRetry(apiTag: String) {
        // Tags other than CALLBACK_REQUEST_API are ignored.
        when (apiTag) {
            CALLBACK_REQUEST_API -> requestCallback()
        }
    }

    fun formatPhone(phone: String?): String? {
        // A null phone is formatted as an empty string. Only the second value of the pair
        // numberUtils returns is used.
        val number = phone ?: ""
        val countryCode = dataManager.getOrgSettings()?.data?.countryCode
        val countryIso = dataManager.getOrgSettings()?.data?.countryISO
        return numberUtils.format(number, countryCode, countryIso).second
    }

    fun requestCallback() {
        // setValue requires the main thread. Both callers, the button click and onRetry from the
        // dialog's observer, run there.
        _callbackRequestLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.postCallbackRequest(dataManager.getAccessToken(), buildRequestParams())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onCallbackResponse(it) },
                    { onCallbackError(it) })
        )
    }

    private fun onCallbackResponse(response: CallbackRequestResponse?) {
        // A null response or null data becomes an error wrapping a plain Error rather than an
        // ErrorWrapper.
        response?.data?.let {
            _callbackRequestLiveData.value = Resource.success(it)
        } ?: run {
            _callbackRequestLiveData.value = Resource.error(Error("Error Occurred"))
        }
    }

    private fun onCallbackError(e: Throwable) {
        // A throwable that is not a RetrofitException gives an ErrorWrapper holding null, so the
        // dialog shows nothing for it.
        _callbackRequestLiveData.value = Resource.error(ErrorWrapper(e as? RetrofitException))
    }

    override fun setLoading(isLoading: Boolean) {
        base.setLoading(isLoading)
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, message: String?) {
        base.handleError(error, bundle, message)
    }

    override fun handleRetry(bundle: Bundle?, message: String?) {
        base.handleRetry(bundle, message)
    }

    companion object {
        /**
         * This is the tag that onRetry matches to resend the callback request.
         */
        const val CALLBACK_REQUEST_API = "CALLBACK_REQUEST_API"
    }
}
