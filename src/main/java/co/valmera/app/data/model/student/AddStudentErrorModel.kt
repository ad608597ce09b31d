package co.valmera.app.data.model.student

/** Server response model. */
class AddStudentErrorModel
