package co.valmera.app.ui.tutor.enquiry.edit

import co.valmera.app.ui.base.BaseActivity

/** Will be the edit enquiry screen; for now an injection target of AppComponent. */
class EditEnquiryActivity : BaseActivity()
