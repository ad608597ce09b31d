package co.valmera.app.data.model.credit

/** Server response model. */
class RechargeHeaderData
