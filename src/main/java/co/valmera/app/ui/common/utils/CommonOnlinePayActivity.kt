package co.valmera.app.ui.common.utils

import co.valmera.app.ui.base.BaseActivity

/** Will be the common online pay screen; for now an injection target of AppComponent. */
class CommonOnlinePayActivity : BaseActivity()
