package co.valmera.app.ui.tutor.feemanagement.structure.installments

import co.valmera.app.ui.base.BaseActivity

/** Will be the structure installments screen; for now an injection target of AppComponent. */
class StructureInstallmentsActivity : BaseActivity()
