package co.valmera.app.ui.tutor.feemanagement.settings.taxdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the tax details screen; for now an injection target of AppComponent. */
class TaxDetailsActivity : BaseActivity()
