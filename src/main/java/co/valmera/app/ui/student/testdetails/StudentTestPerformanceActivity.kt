package co.valmera.app.ui.student.testdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the student test performance screen; for now an injection target of AppComponent. */
class StudentTestPerformanceActivity : BaseActivity()
