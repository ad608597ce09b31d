package co.valmera.app.ui.common.notifications.details

import co.valmera.app.ui.base.BaseActivity

/** Will be the notification detail screen; for now an injection target of AppComponent. */
class NotificationDetailActivity : BaseActivity()
