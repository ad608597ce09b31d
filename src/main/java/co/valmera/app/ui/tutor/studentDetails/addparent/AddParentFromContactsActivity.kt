package co.valmera.app.ui.tutor.studentDetails.addparent

import co.valmera.app.ui.base.BaseActivity

/** Will be the add parent from contacts screen; for now an injection target of AppComponent. */
class AddParentFromContactsActivity : BaseActivity()
