package co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings

import co.valmera.app.ui.base.BaseActivity

/** Will be the batch tabs settings screen; for now an injection target of AppComponent. */
class BatchTabsSettingsActivity : BaseActivity()
