package co.valmera.app.data.model.renleRel.courseList

/** Server response model. */
class CourseListResponseModel
