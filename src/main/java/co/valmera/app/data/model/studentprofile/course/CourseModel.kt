package co.valmera.app.data.model.studentprofile.course

/** A course on a user's profile. */
class CourseModel {
    var id: Int = 0
    var name: String? = null
}
