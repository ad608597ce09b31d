package co.valmera.app.data.model.attendance

import com.google.gson.annotations.SerializedName

/** A page of a student's attendance in a month. */
class StudentAttendanceModel {
    @SerializedName("data")
    var attendanceData: AttendanceData? = null

    class AttendanceData {
        var studentAttendances: ArrayList<StudentAttendance>? = null
    }
}
