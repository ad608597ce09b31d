package co.valmera.app.ui.common.notifications.create.notificationRecipients

import co.valmera.app.ui.base.BaseActivity

/** Will be the notification recipients screen; for now an injection target of AppComponent. */
class NotificationRecipientsActivity : BaseActivity()
