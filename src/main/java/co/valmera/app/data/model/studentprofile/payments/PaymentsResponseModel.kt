package co.valmera.app.data.model.studentprofile.payments

/** Server response model. */
class PaymentsResponseModel
