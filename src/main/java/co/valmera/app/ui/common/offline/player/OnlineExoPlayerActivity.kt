package co.valmera.app.ui.common.offline.player

import co.valmera.app.ui.base.BaseActivity

/** Will be the online video player screen; for now an injection target of AppComponent. */
class OnlineExoPlayerActivity : BaseActivity()
