package co.valmera.app.data.model.studentprofile.course

/** Server response model. */
class CoursesTabResponse
