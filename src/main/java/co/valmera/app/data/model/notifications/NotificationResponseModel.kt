package co.valmera.app.data.model.notifications

/** Server response model. */
class NotificationResponseModel
