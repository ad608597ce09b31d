package co.valmera.app.ui.common.deeplink

import co.valmera.app.ui.base.BaseActivity

/** Will be the notification landing screen; for now an injection target of AppComponent. */
class NotificationLandingActivity : BaseActivity()
