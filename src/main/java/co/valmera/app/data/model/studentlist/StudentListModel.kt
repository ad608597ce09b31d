package co.valmera.app.data.model.studentlist

/** Server response model. */
class StudentListModel
