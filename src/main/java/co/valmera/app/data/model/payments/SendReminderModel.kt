package co.valmera.app.data.model.payments

/** Server response model. */
class SendReminderModel
