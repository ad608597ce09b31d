package co.valmera.app.data.model.wellenia.courseIn

/** Server response model. */
class CategoryDataModel
