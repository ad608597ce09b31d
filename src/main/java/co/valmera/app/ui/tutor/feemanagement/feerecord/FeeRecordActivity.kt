package co.valmera.app.ui.tutor.feemanagement.feerecord

import co.valmera.app.ui.base.BaseActivity

/** Will be the fee record screen; for now an injection target of AppComponent. */
class FeeRecordActivity : BaseActivity()
