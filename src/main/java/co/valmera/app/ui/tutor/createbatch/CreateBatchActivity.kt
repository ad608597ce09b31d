package co.valmera.app.ui.tutor.createbatch

import co.valmera.app.ui.base.BaseActivity

/** Will be the create batch screen; for now an injection target of AppComponent. */
class CreateBatchActivity : BaseActivity()
