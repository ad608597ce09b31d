package attendance

import android.os.Bundle
import app.drawer2.MvpPresenter
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.base.StudentBaseModel
import java.util.Calendar

/** A student's month of attendance, paged, and their rating of a class. */
interface AttendancePresenterContract<V : StudentAttendanceView> : MvpPresenter<V> {

    /** The month of [getCalendar]: its first page, or the next one when [loadMore]. */
    fun loadAttendanceForMonth(batchId: Int, loadMore: Boolean)

    /** Posts the rating and feedback set on [studentAttendance]. */
    fun submitFeedback(batchId: Int, studentAttendance: StudentAttendance?)

    fun handleRetry(bundle: Bundle?, tag: String?)

    /** The student a tutor or parent looks at. */
    fun setStudent(student: StudentBaseModel)

    fun setCalendar(calendar: Calendar)

    fun getCalendar(): Calendar?

    fun formatDate(date: String): String

    fun setLoading(loading: Boolean)

    fun isLoading(): Boolean

    fun isHasMore(): Boolean
}
