package co.valmera.app.data.model.reviewer

/** Server response model. */
class ReviewerResponseModel
