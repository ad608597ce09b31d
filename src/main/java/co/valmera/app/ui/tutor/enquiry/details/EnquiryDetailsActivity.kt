package co.valmera.app.ui.tutor.enquiry.details

import co.valmera.app.ui.base.BaseActivity

/** Will be the enquiry details screen; for now an injection target of AppComponent. */
class EnquiryDetailsActivity : BaseActivity()
