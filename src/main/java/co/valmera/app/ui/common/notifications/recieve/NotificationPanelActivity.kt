package co.valmera.app.ui.common.notifications.recieve

import co.valmera.app.ui.base.BaseActivity

/** Will be the notification panel screen; for now an injection target of AppComponent. */
class NotificationPanelActivity : BaseActivity()
