package co.valmera.app.ui.tutor.createbatch.batchupdate

import co.valmera.app.ui.base.BaseActivity

/** Will be the update batch screen; for now an injection target of AppComponent. */
class UpdateBatchActivity : BaseActivity()
