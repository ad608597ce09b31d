package co.valmera.app.data.model.homework

/** A homework as its tutor edits it. */
class AssignmentDetailModel {
    var data: AssignmentDetail? = null
}
