package co.valmera.app.data.model.wellenia.purchaseCourse

/** Server response model. */
class PurchaseCourseResponseModel
