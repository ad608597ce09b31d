package co.valmera.app.ui.tutor.batchdetails.homework.selectStudent

import co.valmera.app.ui.base.BaseActivity

/** Will be the select homework student screen; for now an injection target of AppComponent. */
class SelectHomeworkStudentActivity : BaseActivity()
