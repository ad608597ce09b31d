package co.valmera.app.ui.common.offline.download

import co.valmera.app.ui.base.BaseActivity

/** Will be the offline download files screen; for now an injection target of AppComponent. */
class OfflineDownloadFilesActivity : BaseActivity()
