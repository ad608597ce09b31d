package co.valmera.app.data.model.payments.transactions

/** Server response model. */
class FeeTransactionModel
