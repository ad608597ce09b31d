package co.valmera.app.ui.tutor.batchdetails.settings

import co.valmera.app.ui.base.BaseActivity

/** Will be the batch settings screen; for now an injection target of AppComponent. */
class BatchSettingsActivity : BaseActivity()
