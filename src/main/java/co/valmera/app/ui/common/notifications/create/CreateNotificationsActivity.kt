package co.valmera.app.ui.common.notifications.create

import co.valmera.app.ui.base.BaseActivity

/** Will be the create notifications screen; for now an injection target of AppComponent. */
class CreateNotificationsActivity : BaseActivity()
