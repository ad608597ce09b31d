package co.valmera.app.ui.student.home

import co.valmera.app.ui.base.BaseActivity

/** Will be the student home screen; for now an injection target of AppComponent. */
class StudentHomeActivity : BaseActivity()
