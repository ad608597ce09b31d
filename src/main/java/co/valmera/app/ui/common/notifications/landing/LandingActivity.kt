package co.valmera.app.ui.common.notifications.landing

import co.valmera.app.ui.base.BaseActivity

/** Will be the landing screen; for now an injection target of AppComponent. */
class LandingActivity : BaseActivity()
