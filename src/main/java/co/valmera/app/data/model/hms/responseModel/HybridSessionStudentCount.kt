package co.valmera.app.data.model.hms.responseModel

/** Server response model. */
class HybridSessionStudentCount(val data: Data?) {
    /** How many students attend a hybrid class, in the room and online. */
    class Data(val activeStudents: Int?)
}
