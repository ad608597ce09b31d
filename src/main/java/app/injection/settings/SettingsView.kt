/*
 * Lists the settings screen's callbacks for failed updates and for a removed device.
 */
package app.injection.settings

import app.drawer2.MvpView

interface SettingsView : MvpView {
    fun showEmailSettingError()
    fun showSmsSettingError()
    fun showGroupStudyError()
    fun showDeviceRemoved()
}
