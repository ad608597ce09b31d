package co.valmera.app.ui.tutor.batchdetails.students.addstudent

import co.valmera.app.ui.base.BaseActivity

/** Will be the add students screen; for now an injection target of AppComponent. */
class AddStudentsActivity : BaseActivity()
