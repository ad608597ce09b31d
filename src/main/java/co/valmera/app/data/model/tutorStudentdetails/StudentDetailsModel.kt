package co.valmera.app.data.model.tutorStudentdetails

/** Server response model. */
class StudentDetailsModel
