package co.valmera.app.ui.tutor.enquiry.create

import co.valmera.app.ui.base.BaseActivity

/** Will be the assign lead screen; for now an injection target of AppComponent. */
class AssignLeadActivity : BaseActivity()
