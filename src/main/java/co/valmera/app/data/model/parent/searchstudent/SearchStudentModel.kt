package co.valmera.app.data.model.parent.searchstudent

/** Server response model. */
class SearchStudentModel
