package co.valmera.app.data.model.payments.studentpayments

/** A student's fee summary, as a student payments screen shows it. */
class StudentSummary
