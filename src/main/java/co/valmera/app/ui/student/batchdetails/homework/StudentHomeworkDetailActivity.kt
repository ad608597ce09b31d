package co.valmera.app.ui.student.batchdetails.homework

import co.valmera.app.ui.base.BaseActivity

/** Will be the student homework detail screen; for now an injection target of AppComponent. */
class StudentHomeworkDetailActivity : BaseActivity()
