package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import co.valmera.app.ui.base.BaseActivity

/** Will be the add student from contacts screen; for now an injection target of AppComponent. */
class AddStudentFromContactsActivity : BaseActivity()
