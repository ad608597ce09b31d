package co.valmera.app.data.model.wellenia.coursefeedback

/** Server response model. */
class CourseFeedbackBaseResponseModel
