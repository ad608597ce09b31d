package co.valmera.app.ui.common.offline.download

import co.valmera.app.ui.base.BaseActivity

/** Will be the offline download screen; for now an injection target of AppComponent. */
class OfflineDownloadActivity : BaseActivity()
