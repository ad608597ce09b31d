package co.valmera.app.ui.common.aboutus

import co.valmera.app.ui.base.BaseActivity

/** Will be the common web view screen; for now an injection target of AppComponent. */
class CommonWebViewActivity : BaseActivity()
