package co.valmera.app.ui.tutor.batchdetails.students

import co.valmera.app.ui.base.BaseActivity

/** Will be the requested students screen; for now an injection target of AppComponent. */
class RequestedStudentsActivity : BaseActivity()
