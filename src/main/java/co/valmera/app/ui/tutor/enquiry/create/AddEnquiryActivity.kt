package co.valmera.app.ui.tutor.enquiry.create

import co.valmera.app.ui.base.BaseActivity

/** Will be the add enquiry screen; for now an injection target of AppComponent. */
class AddEnquiryActivity : BaseActivity()
