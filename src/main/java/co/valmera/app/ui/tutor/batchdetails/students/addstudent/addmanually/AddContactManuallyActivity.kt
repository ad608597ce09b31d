package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually

import co.valmera.app.ui.base.BaseActivity

/** Will be the add contact manually screen; for now an injection target of AppComponent. */
class AddContactManuallyActivity : BaseActivity()
