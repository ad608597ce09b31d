package co.valmera.app.ui.tutor.feemanagement.structure

import co.valmera.app.ui.base.BaseActivity

/** Will be the fee structure screen; for now an injection target of AppComponent. */
class FeeStructureActivity : BaseActivity()
