package co.valmera.app.ui.tutor.enquiry.list.filter

import co.valmera.app.ui.base.BaseActivity

/** Will be the enquiry filter screen; for now an injection target of AppComponent. */
class EnquiryFilterActivity : BaseActivity()
