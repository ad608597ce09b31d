/*
 * Declares what the settings screen can ask of its presenter: sending SMS, email and group-study
 * changes, removing the device, and reading or writing the stored flags.
 */
package app.injection.settings

import app.drawer2.MvpPresenter

interface SettingsPresenterContract<V : SettingsView> : MvpPresenter<V> {
    fun updateSmsSetting(smsOn: Boolean)
    fun updateEmailSetting(emailOn: Boolean)
    fun removeDevice()
    fun setSmsEnabled(smsOn: Boolean)
    fun setEmailEnabled(emailOn: Boolean)
    fun isSmsEnabled(): Boolean
    fun isEmailEnabled(): Boolean
    fun isSettingsAvailable(): Boolean
    fun getSettingsVersion(): Int
    fun updateGroupStudySetting(bundle: Boolean)
    fun isGroupStudyEnabled(): Boolean
}
