package co.valmera.app.ui.common.videostore.batchdetail.settings

import co.valmera.app.ui.base.BaseActivity

/** Will be the online batch settings screen; for now an injection target of AppComponent. */
class OnlineBatchSettingsActivity : BaseActivity()
