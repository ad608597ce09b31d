package splash

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.splash.OrgSettings
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import app.ui.helpers.AppLogger
import co.valmera.app.utils.ApkInstaller
import common.BaseViewModelContract
import utils.StringUtils
import app.drawer2.Resource
import app.drawer2.ErrorWrapper
import config.AppConfig
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TimeZone
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class SplashViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application,
) : ViewModel(), BaseViewModelContract {

    fun handleBottomTabsSuccess(bottomTabsResponse: BottomTabsResponse) {
        // Missing data is stored as -1.
        dataManager.setReviewer(bottomTabsResponse.data?.isReviewer ?: -1)
        bottomTabsLiveData.postValue(Resource.success(bottomTabsResponse))
        // Only a positive value is reset, and only after a successful tabs response.
        if (ValmeraApplication.O > 0)
            ValmeraApplication.O = 0
    }

    fun handleBottomTabsError(throwable: Throwable) {
        // A throwable that is not a RetrofitException is passed on as null.
        val e = throwable as? RetrofitException;
        bottomTabsLiveData.postValue(Resource.error(ErrorWrapper(e)))
        handleApiError(e, null, "FETCH_BOTTOM_TABS")
    }

    fun handleOrgSettingsSuccess(orgSettingsResponse: OrgSettingsResponse) {
        // Null timestamp and time format are skipped, but country code and default language below
        // are saved even when null.
        orgSettingsResponse.data?.dateTimeStamp?.let { dataManager.saveDateTimeStamp(it) }
        orgSettingsResponse.data?.timeFormat?.let { dataManager.saveTimeFormat(it) }
        dataManager.saveOrgSettings(orgSettingsResponse)
        dataManager.saveCountryCode(orgSettingsResponse.data?.countryCode)
        dataManager.saveDefaultLanguage(orgSettingsResponse.data?.defaultLanguage)
        // Once credits are exhausted, the stored credits message and title are cleared.
        if (StringUtils.isTrue(orgSettingsResponse.data?.creditsExhausted)) {
            dataManager.saveCreditsMessage("")
            dataManager.saveCreditsMessageTitle("")
        }

        // setValue must run on the main thread. fetchOrgSettings observes on the ui scheduler, so
        // this holds when called from there.
        orgSettingsLiveData.value = Resource.success(orgSettingsResponse.data)
    }

    fun handleOrgSettingsError(e: Throwable) {
        // Observers get a fixed message, and the thrown cause is not passed on.
        orgSettingsLiveData.value = Resource.error(Exception("Error Occurred"))
    }

    private var orgSettingsLiveData: MutableLiveData<Resource<OrgSettings>> = MutableLiveData()
    val orgSettings: LiveData<Resource<OrgSettings>>
        get() = orgSettingsLiveData

    private var bottomTabsLiveData: MutableLiveData<Resource<BottomTabsResponse>> = MutableLiveData()
    val bottomTabs: LiveData<Resource<BottomTabsResponse>>
        get() = bottomTabsLiveData

    companion object {
        private val HEX_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
    }


    fun bytesToHex(bytes: ByteArray): String {
        // Two uppercase hex characters per byte, so a 32-byte digest gives 64 characters and an
        // empty array gives an empty string.
        val result = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF turns the signed byte into 0..255, so a byte of -1 becomes 255 and
            // prints as "FF". Without it, ushr on a negative int gives an index far past the
            // table.
            val v = bytes[j].toInt() and 0xFF
            result[j * 2] = HEX_CHARS[v.ushr(4)]
            result[j * 2 + 1] = HEX_CHARS[v and 0x0F]
        }
        return String(result)
    }


    @Throws(NoSuchAlgorithmException::class)
    fun hashText(byteString: ByteArray?, hashType: String): String {
        val bytes: ByteArray
        // Throws NoSuchAlgorithmException when hashType is not a name the platform supports.
        val md = MessageDigest.getInstance(hashType)
        // A null input feeds nothing to the digest, so the result is the hash of empty input, not
        // an error.
        byteString?.let { md.update(it) }
        bytes = md.digest()
        return bytesToHex(bytes)
    }

    fun fetchBottomTabs() {
        // Observers see loading before the request starts.
        bottomTabsLiveData.postValue(Resource.loading(null))
        compositeDisposable.add(dataManager.fetchTabs(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ bottomTabsModel ->
                    run {
                        handleBottomTabsSuccess(bottomTabsModel)
                    }
                }, { throwable -> handleBottomTabsError(throwable) }))
    }

    fun fetchOrgSettings(context: Context, orgId: Int, orgCode: String) {
        compositeDisposable.add(dataManager.getOrgSettingsApi(getCountryIso(context), getTimeZoneId(), orgId, orgCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ orgSettingsResponse ->
                    run {
                        handleOrgSettingsSuccess(orgSettingsResponse)
                    }
                }, { throwable -> handleOrgSettingsError(throwable) }))
    }

    fun getCountryIso(context: Context): String {
        var iso = ""
        val telephony: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Network country comes first, then SIM country, and "IN" when both are empty.
        if (!TextUtils.isEmpty(telephony.networkCountryIso)) iso = telephony.networkCountryIso else {
            if (!TextUtils.isEmpty(telephony.simCountryIso)) iso = telephony.simCountryIso else {
                iso = "IN"
            }
        }
        return iso
    }

    fun getReviewer(callBack: (() -> Unit)) {
        val handler = ReviewerExceptionHandler()
        // Failures of the request are passed to ReviewerExceptionHandler and only logged. The
        // finally block still runs the callback.
        viewModelScope.launch(Dispatchers.IO + handler) {
            try {
                val response = dataManager.getReviewerSuspend(AppConfig.getApiKey())
                // On an unsuccessful response ValmeraApplication.Q keeps its previous value.
                if (response.isSuccessful) {
                    val reviewerResponseModel = response.body();
                    // A null body or null data counts as NO.
                    val isReviwerOn =
                        if (reviewerResponseModel != null && reviewerResponseModel.data != null) reviewerResponseModel.data.isReviewerOn else AppConstants.CategorySelectionState.NO.value
                    ValmeraApplication.Q = isReviwerOn
                }

            } finally {
                // The callback runs on the main thread whether or not the request succeeded
                withContext(Dispatchers.Main) {
                    callBack.invoke()
                }
            }
        }
    }

    class ReviewerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.log(
                    "API_REVIEWER",
                    exception.message
            )
        }
    }

    fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }


    fun saveLatestVersion(latestVersion: String) {
        dataManager.setLatestVersion(latestVersion)
    }


    fun isUpdateRequired(latestVersion: String): Boolean {
        // With no stored version an update is always required. Otherwise it is required only when
        // compareVersion returns a positive number.
        return if (StringUtils.isNotEmpty(dataManager.getLatestVersion())) StringUtils.isPositive(ApkInstaller.compareVersion(latestVersion, dataManager.getLatestVersion())) else true
    }

    fun isLoggedIn(): Boolean {
        return dataManager.getLoginMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

    override fun showProgress(show: Boolean) {
this.base.showProgress(show)
    }

    override fun getUserModel(): UserBaseModel {
       return this.base.getUserModel()
    }

    override fun onEmptyResult(bundle: Bundle?, apiName: String?) {
    }

    override fun onError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        this.base.onError(e,bundle,apiName)
    }

    override fun handleApiError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        this.base.showApiError(e,bundle,apiName)
    }

    override fun isUserLoggedIn(): Boolean {
        return this.base.isUserLoggedIn()
    }

    override fun isNetworkConnected(): Boolean {
       return this.base.isNetworkConnected()
    }

    override fun refreshSession() {
        this.base.refreshUserSession()
    }

    fun saveUtmData(utmData: UtmModel?, code: String?) {
        // The saved flag is set even when utmData is null.
        dataManager.setUtmDataSaved(true)
        dataManager.saveUtmModel(utmData, code)
    }
}
