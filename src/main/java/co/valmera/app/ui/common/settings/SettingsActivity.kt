package co.valmera.app.ui.common.settings

import app.injection.settings.SettingsPresenterContract
import app.injection.settings.SettingsView
import co.valmera.app.ui.base.BaseActivity

/** Will be the settings screen; for now an injection target of AppComponent. */
class SettingsActivity : BaseActivity() {
    @JvmField
    var presenter: SettingsPresenterContract<SettingsView>? = null
}
