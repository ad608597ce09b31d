package co.valmera.app.ui.tutor.batchdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the batch details screen; for now an injection target of AppComponent. */
class BatchDetailsActivity : BaseActivity()
