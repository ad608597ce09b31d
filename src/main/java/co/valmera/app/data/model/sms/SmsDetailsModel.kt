package co.valmera.app.data.model.sms

/** Server response model. */
class SmsDetailsModel
