package co.valmera.app.data.model.payments.transactions

/** Server response model. */
class PaidSummaryModel
