package co.valmera.app.ui.tutor.enquiry.details.history

import co.valmera.app.ui.base.BaseActivity

/** Will be the enquiry history screen; for now an injection target of AppComponent. */
class EnquiryHistoryActivity : BaseActivity()
