package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import co.valmera.app.ui.base.BaseActivity

/** Will be the YouTube player screen; for now an injection target of AppComponent. */
class YTPlayerActivity : BaseActivity()
