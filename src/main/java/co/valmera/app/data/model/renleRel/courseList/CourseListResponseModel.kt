package co.valmera.app.data.model.renleRel.courseList

import co.valmera.app.data.model.videostore.course.CourseBaseModel

/** Server response: a page of the organisation's courses (v2/courses/list). */
class CourseListResponseModel {
    val courseListModel: CourseListModel? = null
}

/** A page of courses with live classes: the courses, and how many there are in all. */
class CourseListModel {
    var liveCourseListModel: ArrayList<CourseBaseModel>? = null
    var totalCount: Int = 0
}
