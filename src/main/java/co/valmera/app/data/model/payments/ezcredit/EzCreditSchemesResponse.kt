package co.valmera.app.data.model.payments.ezcredit

/** Server response model. */
class EzCreditSchemesResponse
