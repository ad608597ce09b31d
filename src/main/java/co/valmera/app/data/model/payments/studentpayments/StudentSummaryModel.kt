package co.valmera.app.data.model.payments.studentpayments

/** Server response model. */
class StudentSummaryModel
