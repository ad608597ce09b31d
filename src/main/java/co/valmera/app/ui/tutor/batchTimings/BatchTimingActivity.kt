package co.valmera.app.ui.tutor.batchTimings

import co.valmera.app.ui.base.BaseActivity

/** Will be the batch timing screen; for now an injection target of AppComponent. */
class BatchTimingActivity : BaseActivity()
