package co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender

import co.valmera.app.ui.base.BaseActivity

/** Will be the batch timings calendar screen; for now an injection target of AppComponent. */
class BatchTimingsWithCalender : BaseActivity()
