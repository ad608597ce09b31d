package co.valmera.app.ui.student.batchdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the student batch details screen; for now an injection target of AppComponent. */
class StudentBatchDetailsActivity : BaseActivity()
