package co.valmera.app.ui.parent.linkstudent

import co.valmera.app.ui.base.BaseActivity

/** Will be the search student screen; for now an injection target of AppComponent. */
class SearchStudentActivity : BaseActivity()
