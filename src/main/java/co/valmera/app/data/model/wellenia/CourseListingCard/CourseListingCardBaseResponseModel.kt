package co.valmera.app.data.model.wellenia.CourseListingCard

/** Server response model. */
class CourseListingCardBaseResponseModel
