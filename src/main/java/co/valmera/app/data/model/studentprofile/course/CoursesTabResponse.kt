package co.valmera.app.data.model.studentprofile.course

/** The courses of a user's profile. */
class CoursesTabResponse {
    var data: ArrayList<CourseModel>? = null
}
