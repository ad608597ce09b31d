package co.valmera.app.data.model.feedback

/** Server response model. */
class CustomerFeedbackResponseModel
