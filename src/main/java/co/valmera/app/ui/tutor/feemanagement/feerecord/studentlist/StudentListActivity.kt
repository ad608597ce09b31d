package co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist

import co.valmera.app.ui.base.BaseActivity

/** Will be the student list screen; for now an injection target of AppComponent. */
class StudentListActivity : BaseActivity()
