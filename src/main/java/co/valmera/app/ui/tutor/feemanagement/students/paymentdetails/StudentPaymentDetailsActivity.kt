package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the student payment details screen; for now an injection target of AppComponent. */
class StudentPaymentDetailsActivity : BaseActivity()
