package co.valmera.app.ui.tutor.feemanagement.settings

import co.valmera.app.ui.base.BaseActivity

/** Will be the payment settings screen; for now an injection target of AppComponent. */
class PaymentSettingsActivity : BaseActivity()
