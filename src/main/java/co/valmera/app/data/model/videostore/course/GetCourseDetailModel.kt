package co.valmera.app.data.model.videostore.course

/** Server response model. */
class GetCourseDetailModel
