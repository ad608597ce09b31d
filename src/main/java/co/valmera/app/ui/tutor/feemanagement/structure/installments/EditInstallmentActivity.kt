package co.valmera.app.ui.tutor.feemanagement.structure.installments

import co.valmera.app.ui.base.BaseActivity

/** Will be the edit installment screen; for now an injection target of AppComponent. */
class EditInstallmentActivity : BaseActivity()
