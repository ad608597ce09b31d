package co.valmera.app.ui.student.payfee

import co.valmera.app.ui.base.BaseActivity

/** Will be the pay fee screen; for now an injection target of AppComponent. */
class PayFeeActivity : BaseActivity()
