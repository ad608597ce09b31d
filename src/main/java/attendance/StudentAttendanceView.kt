/*
 * Callbacks the attendance presenter uses to pass a month's records to the screen and report that
 * feedback has finished.
 */
package attendance

import app.drawer2.MvpView
import co.valmera.app.data.model.attendance.StudentAttendanceModel

interface StudentAttendanceView : MvpView{

    fun showAttendanceData(attendanceData: StudentAttendanceModel.AttendanceData?, loadMore: Boolean)

    fun onFeedbackSubmitted()
}
