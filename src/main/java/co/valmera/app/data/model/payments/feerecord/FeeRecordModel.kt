package co.valmera.app.data.model.payments.feerecord

/** Server response model. */
class FeeRecordModel
