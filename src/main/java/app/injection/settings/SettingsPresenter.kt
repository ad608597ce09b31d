/*
 * Sends the user's SMS, email and group-study choices and a device removal to the server, and
 * saves a choice locally only after the server confirms it. Each update shows progress and runs
 * its request on the io scheduler. Its result comes back on the ui scheduler to a private success
 * or error handler, and each handler does nothing once the view is detached. A failed
 * RetrofitException goes to handleError with a tag and a Bundle holding the original argument, and
 * retryApiCall maps those same tags and keys back to the update call. The getters read stored
 * values, and SMS and email count as on only when they equal the YES value.
 */
package app.injection.settings

import android.os.Bundle
import android.text.TextUtils
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import app.data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import javax.inject.Inject

class SettingsPresenter<V : SettingsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SettingsPresenterContract<V> {

    /**
     * Sends {"sms": 1} for true or {"sms": 0} for false with the access token; the stored SMS
     * setting changes only in onSmsSettingSaved, so a failed call leaves it as it was.
     */
    override fun updateSmsSetting(smsOn: Boolean) {
        view.showProgress()
        // Adding the subscription to the shared CompositeDisposable lets it be disposed together
        // with the presenter's other requests.
        compositeDisposable.add(
            dataManager.updateSettings(dataManager.getAccessToken(), buildSmsRequest(smsOn))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSmsSettingSaved(smsOn, it) },
                    { onSmsSettingError(smsOn, it) }
                )
        )
    }

    /**
     * Works like the SMS update with the "email" key; for example, false sends {"email": 0} and,
     * once confirmed, stores the NO value.
     */
    override fun updateEmailSetting(emailOn: Boolean) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.updateSettings(dataManager.getAccessToken(), buildEmailRequest(emailOn))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onEmailSettingSaved(emailOn, it)
                }, {
                    onEmailSettingError(emailOn, it)
                })
        )
    }

    override fun removeDevice() {
        val deviceId = dataManager.getDeviceId()
        // TextUtils.isEmpty is true for both null and "", so with no stored device id no request
        // is made and no progress is shown.
        if (!TextUtils.isEmpty(deviceId)) {
            view.showProgress()
            compositeDisposable.add(
                dataManager.removeDevice(dataManager.getAccessToken(), buildDeviceJson(deviceId, false))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onDeviceRemoved(it)
                    }, {
                        onDeviceRemoveError(it)
                    })
            )
        }
    }

    override fun getSettingsVersion(): Int = dataManager.getSettingsVersion()

    /**
     * True only when the stored SMS value equals the YES value; NO or any other stored value reads
     * as false.
     */
    override fun isSmsEnabled(): Boolean = dataManager.getSmsSetting() == AppConstants.CategorySelectionState.YES.value

    override fun isEmailEnabled(): Boolean = (dataManager.getEmailSetting() == AppConstants.CategorySelectionState.YES.value)

    /**
     * Writes through setEmailEnabled, a different data manager setter from the setEmailSetting
     * that saveEmailSetting uses and that isEmailEnabled reads back.
     */
    override fun setEmailEnabled(emailOn: Boolean) {
        dataManager.setEmailEnabled(emailOn)
    }

    override fun setSmsEnabled(smsOn: Boolean) {
        dataManager.setSmsEnabled(smsOn)
    }

    override fun isSettingsAvailable(): Boolean = dataManager.isSettingsAvailable()

    /**
     * Sends the flag as 1 or 0 under the "isGroupStudyEnabled" key, and saves it locally only on
     * success.
     */
    override fun updateGroupStudySetting(studyEnabled: Boolean) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.updateSettings(dataManager.getAccessToken(), buildGroupStudyRequest(studyEnabled))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onGroupStudySaved(studyEnabled, it)
                }, {
                    onGroupStudyError(studyEnabled, it)
                })
        )
    }

    /**
     * Replays a failed call by its tag and reads the argument back from the bundle under the key
     * its error handler stored. A null or unknown tag does nothing. For the SMS, email and
     * group-study tags the bundle must be non-null, or !! throws. The device tag ignores the
     * bundle, which its error handler passes as null.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        tag?.let {
            when (it) {
                API_SMS_SETTING -> updateSmsSetting(bundle!!.getBoolean(PARAM_SMS_ON))
                API_EMAIL_SETTING -> updateEmailSetting(bundle!!.getBoolean(PARAM_EMAIL_ON))
                API_REMOVE_DEVICE -> removeDevice()
                API_GROUP_STUDY_SETTING -> updateGroupStudySetting(bundle!!.getBoolean(PARAM_GROUP_STUDY))
            }
        }
    }

    override fun isGroupStudyEnabled(): Boolean {
        return dataManager.isGroupStudyEnabled()
    }

    /**
     * Returns early if the view is gone, and in that case the new value is not saved locally
     * either.
     */
    private fun onSmsSettingSaved(on: Boolean, it: BaseResponseModel?) {
        if (!isViewAttached()) return

        view.hideProgress()
        saveSmsSetting(on)
        view.showToast(R.string.sms_settings_updated)
    }

    /**
     * Keeps the requested value in the bundle so a retry sends the same choice: on = true gives
     * PARAM_SMS_ON = true, and retryApiCall then calls updateSmsSetting(true). Errors that are not
     * a RetrofitException only show the error.
     */
    private fun onSmsSettingError(on: Boolean, it: Throwable) {
        if (!isViewAttached()) return

        view.hideProgress()
        view.showSmsSettingError()

        val bundle = Bundle()
        bundle.putBoolean(PARAM_SMS_ON, on)

        if (it is RetrofitException) handleError(it, bundle, API_SMS_SETTING)
    }

    private fun onEmailSettingSaved(on: Boolean, baseResponseModel: BaseResponseModel?) {
        if (!isViewAttached()) return

        view.hideProgress()
        saveEmailSetting(on)
        view.showToast(R.string.email_settings_updated)
    }

    private fun onEmailSettingError(on: Boolean, throwable: Throwable) {
        if (!isViewAttached()) return

        view.hideProgress()
        view.showEmailSettingError()

        val bundle = Bundle()
        bundle.putBoolean(PARAM_EMAIL_ON, on)

        if (throwable is RetrofitException) handleError(throwable, bundle, API_EMAIL_SETTING)
    }

    private fun onDeviceRemoved(it: BaseResponseModel?) {
        if (!isViewAttached()) return

        view.hideProgress()
        view.showDeviceRemoved()
    }

    /**
     * Unlike the setting handlers, it shows no specific error, and it passes a null bundle because
     * removeDevice takes no argument.
     */
    private fun onDeviceRemoveError(it: Throwable) {
        if (!isViewAttached()) return

        view.hideProgress()
        if (it is RetrofitException) handleError(it, null, API_REMOVE_DEVICE)
    }

    private fun onGroupStudySaved(studyEnabled: Boolean, it: BaseResponseModel?) {
        if (!isViewAttached()) return

        view.hideProgress()
        saveGroupStudySetting(studyEnabled)
        view.showToast(R.string.settings_updated)
    }

    private fun onGroupStudyError(studyEnabled: Boolean, it: Throwable) {
        if (!isViewAttached()) return

        view.hideProgress()
        view.showGroupStudyError()

        val bundle = Bundle()
        bundle.putBoolean(PARAM_GROUP_STUDY, studyEnabled)

        if (it is RetrofitException) handleError(it, bundle, API_GROUP_STUDY_SETTING)
    }

    /**
     * Maps the flag to the stored YES or NO value that isSmsEnabled compares against.
     */
    fun saveSmsSetting(smsEnabled: Boolean) {
        if (smsEnabled) {
            dataManager.setSmsSetting(AppConstants.CategorySelectionState.YES.value)
        } else {
            dataManager.setSmsSetting(AppConstants.CategorySelectionState.NO.value)
        }
    }

    fun saveEmailSetting(emailEnabled: Boolean) {
        if (emailEnabled) {
            dataManager.setEmailSetting(AppConstants.CategorySelectionState.YES.value)
        } else {
            dataManager.setEmailSetting(AppConstants.CategorySelectionState.NO.value)
        }
    }

    fun saveGroupStudySetting(groupStudyEnabled: Boolean) {
        if (groupStudyEnabled) {
            dataManager.setGroupStudySetting(AppConstants.CategorySelectionState.YES.value)
        } else {
            dataManager.setGroupStudySetting(AppConstants.CategorySelectionState.NO.value)
        }
    }

    /**
     * Builds a one-field body that encodes the flag as 1 or 0; for example, true gives
     * {"email":1}.
     */
    fun buildEmailRequest(emailOn: Boolean): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("email", if (emailOn) 1 else 0)
        return jsonObject
    }

    fun buildSmsRequest(smsOn: Boolean): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("sms", if (smsOn) 1 else 0)
        return jsonObject
    }

    fun buildGroupStudyRequest(studyOn: Boolean): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(IS_GROUP_STUDY_ENABLED, if (studyOn) 1 else 0)
        return jsonObject
    }

    /**
     * The API_ tags and PARAM_ keys must match between the error handlers and retryApiCall.
     * IS_GROUP_STUDY_ENABLED is the JSON field name in the group-study request.
     */
    companion object {
        private const val API_EMAIL_SETTING = "API_EMAIL_SETTING"
        private const val API_REMOVE_DEVICE = "API_REMOVE_DEVICE"
        private const val API_GROUP_STUDY_SETTING = "API_GROUP_STUDY_SETTING"
        private const val API_SMS_SETTING = "API_SMS_SETTING"
        private const val PARAM_EMAIL_ON = "PARAM_EMAIL_ON"
        private const val PARAM_GROUP_STUDY = "PARAM_GROUP_STUDY"
        private const val PARAM_SMS_ON = "PARAM_SMS_ON"
        private const val IS_GROUP_STUDY_ENABLED = "isGroupStudyEnabled"
    }

}
