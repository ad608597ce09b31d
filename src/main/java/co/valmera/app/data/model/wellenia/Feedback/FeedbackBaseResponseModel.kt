package co.valmera.app.data.model.wellenia.Feedback

/** Server response model. */
class FeedbackBaseResponseModel
