package co.valmera.app.data.model.videostore.recommendCourse

/** Server response model. */
class RecommendUserResponseModel
