package co.valmera.app.data.model.attendance

/** Server response model. */
class StudentAttendanceModel
