package co.valmera.app.ui.common.zoom

import co.valmera.app.ui.base.BaseActivity

/** Will be the zoom web view screen; for now an injection target of AppComponent. */
class ZoomWebViewActivity : BaseActivity()
