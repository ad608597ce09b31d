package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import co.valmera.app.ui.base.BaseActivity

/** Will be the payments installments screen; for now an injection target of AppComponent. */
class PaymentsInstallmentsActivity : BaseActivity()
