package co.valmera.app.ui.tutor.batchdetails.homework.studenthw

import co.valmera.app.ui.base.BaseActivity

/** Will be the student hw screen; for now an injection target of AppComponent. */
class StudentHwActivity : BaseActivity()
