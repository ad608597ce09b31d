package co.valmera.app.ui.tutor.feemanagement

import co.valmera.app.ui.base.BaseActivity

/** Will be the payments screen; for now an injection target of AppComponent. */
class PaymentsActivity : BaseActivity()
