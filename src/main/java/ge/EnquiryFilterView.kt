package ge

import app.drawer2.MvpView

/** Will be what the enquiry filter presenter shows on its screen. */
interface EnquiryFilterView : MvpView
