package co.valmera.app.ui.tutor.editstudentparent

import co.valmera.app.ui.base.BaseActivity

/** Will be the edit student parent screen; for now an injection target of AppComponent. */
class EditStudentParentActivity : BaseActivity()
