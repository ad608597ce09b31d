package co.valmera.app.data.model.hms.responseModel

/** Server response model. */
class JoinHMSSessionResponseModel(val data: Data) {
    /** The room to join, its stream (for a student) and whether the student bought the course. */
    class Data(val roomId: String?, val streamUrl: String?, val isStudentSubscribed: Boolean)
}
