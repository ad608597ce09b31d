package co.valmera.app.ui.common.videostore.webview

import co.valmera.app.ui.base.BaseActivity

/** Will be the store common web view screen; for now an injection target of AppComponent. */
class StoreCommonWebViewActivity : BaseActivity()
