/*
 * Shows three switches that start from the values the presenter reports as stored. Each tap sends
 * the switch's new state to the presenter. When the presenter reports a failure for any switch,
 * the view reads all three stored values again, so a refused change turns back. The remove-device
 * button also goes through the presenter, which confirms success with a toast. The presenter is
 * attached in onCreate, before any listener is set, and detached in onDestroy.
 */
package co.valmera.app.ui.common.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import app.injection.settings.SettingsPresenterContract
import app.injection.settings.SettingsView
import co.alicia.zedi.R
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * The user's settings: SMS, e-mail and group-study switches, each kept only once the server takes
 * it (a refused one turns back), and the removal of this device from the user's notifications.
 */
class SettingsActivity : BaseActivity(), SettingsView {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, SettingsActivity::class.java)
    }

    @Inject
    lateinit var presenter: SettingsPresenterContract<SettingsView>

    private lateinit var smsSwitch: CompoundButton
    private lateinit var emailSwitch: CompoundButton
    private lateinit var groupStudySwitch: CompoundButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        activityComponent.inject(this)
        presenter.onAttach(this)
        smsSwitch = findViewById(R.id.switch_sms)
        emailSwitch = findViewById(R.id.switch_email)
        groupStudySwitch = findViewById(R.id.switch_group_study)
        // This must run after the three findViewById calls above, because it writes into the
        // lateinit switch fields.
        showStoredSettings()
        smsSwitch.setOnClickListener { presenter.updateSmsSetting(smsSwitch.isChecked) }
        emailSwitch.setOnClickListener { presenter.updateEmailSetting(emailSwitch.isChecked) }
        groupStudySwitch.setOnClickListener { presenter.updateGroupStudySetting(groupStudySwitch.isChecked) }
        findViewById<android.view.View>(R.id.btn_remove_device).setOnClickListener { presenter.removeDevice() }
    }

    private fun showStoredSettings() {
        smsSwitch.isChecked = presenter.isSmsEnabled()
        emailSwitch.isChecked = presenter.isEmailEnabled()
        groupStudySwitch.isChecked = presenter.isGroupStudyEnabled()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * A failure on any one switch resets all three switches to the values the presenter reports as
     * stored, not just the switch that failed.
     */
    override fun showSmsSettingError() = showStoredSettings()

    override fun showEmailSettingError() = showStoredSettings()

    override fun showGroupStudyError() = showStoredSettings()

    override fun showDeviceRemoved() = showToast(R.string.device_removed)
}
