package co.valmera.app.data.model.attendance

/** A class's attendance: whether it is marked yet, and a row per student of the batch. */
class GetAttendanceModel {
    var data: Data? = null

    class Data {
        var isMarked: Int = 0
        var attendance: ArrayList<AttendanceItem>? = null
    }
}
