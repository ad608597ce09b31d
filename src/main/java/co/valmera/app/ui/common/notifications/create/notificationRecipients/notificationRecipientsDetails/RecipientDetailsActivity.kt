package co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the recipient details screen; for now an injection target of AppComponent. */
class RecipientDetailsActivity : BaseActivity()
