package co.valmera.app.ui.common.splash

import co.valmera.app.ui.base.BaseActivity

/** Will be the splash (launcher) screen; for now an injection target of AppComponent. */
class KSplashActivity : BaseActivity()
