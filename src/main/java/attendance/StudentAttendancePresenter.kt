/*
 * Loads a student's attendance for one month in pages of 30 and posts feedback on single
 * attendance entries. Requests run on the io scheduler and report back on the ui scheduler.
 * loadAttendanceForMonth sends the month from the calendar given to setCalendar, along with the
 * offset fetchedCount. loadData then updates fetchedCount and hasMore, so the view can ask for the
 * next page. On a RetrofitException the request arguments go into a Bundle under a tag, and
 * handleRetry uses them to repeat the same call.
 */
package attendance

import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import app.data.DataManager
import scheduler.SchedulerProvider
import app.ui.helpers.DateUtils2
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import java.util.Calendar
import javax.inject.Inject

class StudentAttendancePresenter<V: StudentAttendanceView>
    @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable):
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AttendancePresenterContract<V> {

    /**
     * Used by getId only when the current user is not a student.
     */
    private var student: StudentBaseModel? = null
    /**
     * Source of the month and year sent with each request; while it is null both are passed as
     * null.
     */
    private var calendar: Calendar? = null
    /**
     * Offset for the next page request; it grows by 30 for each full page received.
     */
    private var fetchedCount: Int = 0
    private var loading: Boolean = false
    private var hasMore: Boolean = true

    /**
     * A page with fewer than 30 rows is treated as the last one. For example, offset 0 returning
     * 30 rows gives fetchedCount 30 and hasMore true, and a following page of 12 rows sets hasMore
     * false while fetchedCount stays 30. If the response has no attendance list, the paging state
     * is left as it was but the data is still passed to the view.
     */
    private fun loadData(loadMore: Boolean, studentAttendanceModel: StudentAttendanceModel){
        if(!isViewAttached)
            return

        getMvpView().hideLoading()
        setLoading(false)

        studentAttendanceModel.attendanceData?.studentAttendances?.let {
            if(it.size < 30)
                setHasMore(false)
            else {
                setHasMore(true)
                fetchedCount += 30
            }
        }

        getMvpView().showAttendanceData(studentAttendanceModel.attendanceData, loadMore)
    }

    /**
     * Loading state is cleared for every error, but only RetrofitException errors are passed to
     * handleThrowable.
     */
    private fun onError(batchId: Int, throwable: Throwable){
        if(!isViewAttached)
            return

        getMvpView().hideLoading()
        setLoading(false)

        val bundle = Bundle()
        // The batch id is stored under the month tag so handleRetry can reissue the request.
        bundle.putInt(PARAM_BATCH_ID, batchId)

        if(throwable is RetrofitException)
            handleThrowable(throwable, bundle, API_ATTENDANCE_FOR_MONTH)
    }

    override fun loadAttendanceForMonth(batchId: Int, loadMore: Boolean){
        getMvpView().showLoading()
        setLoading(true)

        // A fresh load restarts at offset 0 with hasMore true, so the first page is requested
        // again.
        if(!loadMore)
            resetPaging()

        // Both endpoints take the same arguments and share the same handlers. Calendar.MONTH is
        // zero-based, so March (2) is sent as 3.
        if(isAttendanceV2())
            compositeDisposable.add(dataManager.getStudentAttendanceForMonthV2(dataManager.accessToken, batchId, getId(), calendar?.get(Calendar.MONTH)?.plus(1), calendar?.get(Calendar.YEAR), 30, fetchedCount)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ loadData(loadMore, it) }, { onError(batchId, it) })
            )
        else
            compositeDisposable.add(dataManager.getStudentAttendanceForMonth(dataManager.accessToken, batchId, getId(), calendar?.get(Calendar.MONTH)?.plus(1), calendar?.get(Calendar.YEAR), 30, fetchedCount)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ loadData(loadMore, it) }, { onError(batchId, it) })
            )
    }

    /**
     * Unlike the month load, this call does not touch the loading flag that isLoading reports.
     */
    override fun submitFeedback(batchId: Int, studentAttendance: StudentAttendance?){
        getMvpView().showLoading()

        compositeDisposable.add(dataManager.postStudentFeedback(dataManager.accessToken, getFeedbackJsonBody(batchId, studentAttendance))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({onFeedbackSuccess(it)}, {onFeedbackError(batchId, studentAttendance, it)})
        )
    }

    /**
     * Fields come from the given entry; when it is null, only batchId carries a value.
     */
    fun getFeedbackJsonBody(batchId: Int, studentAttendance: StudentAttendance?): JsonObject {
        val jsonBody = JsonObject()
        jsonBody.addProperty("feedback", studentAttendance?.feedback)
        jsonBody.addProperty("rating", studentAttendance?.rating)
        jsonBody.addProperty("attendanceId", studentAttendance?.attendanceId)
        jsonBody.addProperty("batchId", batchId)
        return jsonBody
    }

    private fun onFeedbackSuccess(baseResponseModel: BaseResponseModel){
        if(!isViewAttached)
            return

        getMvpView().hideLoading()
        getMvpView().onFeedbackSubmitted()
    }

    private fun onFeedbackError(batchId: Int, studentAttendance: StudentAttendance?, throwable: Throwable){
        if(!isViewAttached)
            return

        getMvpView().hideLoading()
        // The view gets the same completion callback as on success.
        getMvpView().onFeedbackSubmitted()

        val bundle = Bundle()
        bundle.putInt(PARAM_BATCH_ID, batchId)
        // The attendance entry is stored with the batch id so a retry rebuilds the same request
        // body.
        bundle.putParcelable(PARAM_STUDENT_ATTENDANCE, studentAttendance)

        if(throwable is RetrofitException)
            handleThrowable(throwable, bundle, API_STUDENT_FEEDBACK)
    }

    // Students query their own attendance; others use the selected student's id when one is set
    fun getId(): Int{
        return if(isStudent()) dataManager.currentUserId
        else student?.studentId ?: dataManager.currentUserId
    }

    override fun handleRetry(bundle: Bundle?, tag: String?) {
        if(tag == API_ATTENDANCE_FOR_MONTH)
            // A retried month request loads more only if earlier pages were fetched. Without a
            // bundle nothing is retried.
            bundle?.getInt(PARAM_BATCH_ID)?.let { loadAttendanceForMonth(it, fetchedCount > 0) }
        else if(tag == API_STUDENT_FEEDBACK)
            // Without a bundle the feedback is resent with batch id -1 and no attendance entry.
            submitFeedback(bundle?.getInt(PARAM_BATCH_ID)?:-1, bundle?.getParcelable(PARAM_STUDENT_ATTENDANCE))
    }

    override fun setStudent(student: StudentBaseModel) {
        this.student = student
    }

    override fun setCalendar(calendar: Calendar) {
        this.calendar = calendar
    }

    override fun getCalendar(): Calendar? {
        return calendar
    }

    override fun formatDate(date: String): String {
        // Expects a UTC timestamp with milliseconds and a trailing Z, and returns an empty string
        // when the conversion gives null.
        return DateUtils2.convertGmtToLocalFormat(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils2.dateFormat)?:""
    }

    fun resetPaging(){
        fetchedCount = 0
        setHasMore(true)
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isLoading(): Boolean {
        return loading
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun isHasMore(): Boolean {
        return hasMore
    }

    /**
     * These keys and tags must match the ones read in handleRetry.
     */
    companion object {
        private const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val PARAM_STUDENT_ATTENDANCE = "PARAM_STUDENT_ATTENDANCE"
        private const val API_ATTENDANCE_FOR_MONTH = "API_ATTENDANCE_FOR_MONTH"
        private const val API_STUDENT_FEEDBACK = "API_STUDENT_FEEDBACK"
    }
}
