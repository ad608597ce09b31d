package co.valmera.app.ui.tutor.feemanagement.recordpayment

import co.valmera.app.ui.base.BaseActivity

/** Will be the record payment screen; for now an injection target of AppComponent. */
class RecordPaymentActivity : BaseActivity()
