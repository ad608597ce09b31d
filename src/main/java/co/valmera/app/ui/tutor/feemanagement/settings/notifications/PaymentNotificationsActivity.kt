package co.valmera.app.ui.tutor.feemanagement.settings.notifications

import co.valmera.app.ui.base.BaseActivity

/** Will be the payment notifications screen; for now an injection target of AppComponent. */
class PaymentNotificationsActivity : BaseActivity()
