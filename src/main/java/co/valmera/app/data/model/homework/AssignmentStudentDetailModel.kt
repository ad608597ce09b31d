package co.valmera.app.data.model.homework

/** A homework as one student sees it. */
class AssignmentStudentDetailModel {
    var data: AssignmentStudentDetail? = null
}
