package co.valmera.app.ui.tutor.studentDetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the student details screen; for now an injection target of AppComponent. */
class StudentDetailsActivity : BaseActivity()
