package co.valmera.app.ui.tutor.enquiry.list

import app.di.enquiry.EnquiriesListView
import app.di.enquiry.EnquiriesView
import co.valmera.app.ui.base.BaseActivity

/** Will be the enquiries screen; for now an injection target of AppComponent. */
class EnquiriesActivity : BaseActivity() {
    @JvmField
    var presenter: EnquiriesView<EnquiriesListView>? = null
}
