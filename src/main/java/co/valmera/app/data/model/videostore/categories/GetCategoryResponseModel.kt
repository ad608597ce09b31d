package co.valmera.app.data.model.videostore.categories

/** Server response model. */
class GetCategoryResponseModel
