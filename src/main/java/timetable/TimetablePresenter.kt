/*
 * Drives a timetable screen: it loads events for a date in pages of 30, opens test links and
 * deletes events. Each request runs on the io scheduler and delivers its result to the attached
 * view on the ui scheduler. The offset, hasMore and loading fields hold shared paging state:
 * loadTimetableEvents sends offset, and its result handler advances it and sets hasMore, while the
 * view can read getHasMore and getLoading before asking for another page. Failed test-link and
 * delete requests go to handleError with a Bundle of their arguments and an API key, which
 * retryFailedRequest uses to repeat the same call.
 */
package timetable

import android.os.Bundle
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.ui.helpers.DateTimeFormats
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * Each subscription is added to the inherited composite disposable, and every result handler
 * checks isViewAttached before touching the view.
 */
class TimetablePresenter<V : TimetableView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TimetableEngine<V> {

    /**
     * The two API keys and two parameter keys pair a failed request with the Bundle entries that
     * retryFailedRequest reads back.
     */
    companion object {
        private const val DEFAULT_PAGE_SIZE = 30
        private const val PARAM_BATCH_TEST = "param_batch_test"
        private const val PARAM_EVENT_ID = "PARAM_EVENT_ID"
        private const val TEST_LINK_API = "TEST_LINK_API"
        private const val DELETE_EVENT_API = "DELETE_EVENT_API"
    }

    /**
     * Start of the next page; it grows by the page size after each full page and returns to 0 on
     * refresh.
     */
    private var offset = 0
    private var hasMore = true
    private var loading = false

    /**
     * Both strings are parsed with the same format, and the result is true only when dateString
     * falls strictly before the parsed date part.
     */
    override fun isDateBefore(dateString: String, format: String): Boolean {
        return DateUtil.parseDate(dateString, format).before(DateUtil.parseDate(DateTimeFormats.getDatePart(format), format))
    }

    override fun loadTimetableEvents(date: String, filter: String?, batchIds: HashSet<Int>?,
                                     categoryId: Int, isRefreshing: Boolean) {
        mvpView.showProgress()
        // Resetting before the request is built makes a refresh ask for offset 0 instead of the
        // next page.
        if (isRefreshing) resetPaging()
        // Cleared when the request finishes, whether it succeeds or fails.
        loading = true

        // A batch id is sent only for a user who is a student and not a teacher; everyone else
        // sends null.
        val batchId = if (!isTeacher() && isStudent()) dataManager.getBatchId() else null
        // Only an empty set sends no filter; a null set is sent as its string form
        val batchIdsStr = if (batchIds != null && batchIds.isEmpty()) null else batchIds.toString()

        compositeDisposable.add(dataManager.getTimetableEvents(dataManager.getOrgId(), date, batchId,
            DEFAULT_PAGE_SIZE, offset, filter, batchIdsStr, categoryId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onTimetableEventsLoaded(date, isRefreshing, it)
            }, { onTimetableEventsError(it) }))
    }

    private fun onTimetableEventsLoaded(date: String, isRefreshing: Boolean,
                                        timetableEventModel: TimetableEventModel?) {
        // loading is cleared before the attachment check, so it does not stay true after the view
        // detaches.
        loading = false
        if (!isViewAttached) return
        mvpView.hideProgress()
        if (timetableEventModel != null && timetableEventModel.events?.timetableEvents != null) {
            // For example, a full page of 30 events moves offset from 0 to 30 and keeps hasMore
            // true, while a page of 12 sets hasMore false and leaves offset unchanged. A null
            // model or a null event list changes neither field.
            if (timetableEventModel.events.timetableEvents.size < DEFAULT_PAGE_SIZE) {
                hasMore = false
            } else {
                hasMore = true
                offset += DEFAULT_PAGE_SIZE
            }
            mvpView.showTimetableEvents(timetableEventModel.events.timetableEvents, date, isRefreshing)
        }
    }

    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    /**
     * The paging fields are left as they were, so the same page is requested again next time.
     */
    private fun onTimetableEventsError(it: Throwable?) {
        loading = false
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.showMessage(it?.message)
    }

    /**
     * This is a plain string comparison, so dateString must be written exactly as getDatePart
     * renders it for format.
     */
    override fun isSameDate(dateString: String, format: String): Boolean {
        return DateTimeFormats.getDatePart(format) == dateString
    }

    override fun getHasMore(): Boolean {
        return hasMore
    }

    override fun getLoading(): Boolean {
        return loading
    }

    /**
     * Rewrites a yyyy-MM-dd date into the pattern built from the resource string, with a full
     * weekday name and DateUtils2.dateFormat. If the conversion yields null, the input is returned
     * unchanged.
     */
    override fun formatDisplayDate(dateString: String): String {
        return DateUtils2.convertDateFormat(dateString, "yyyy-MM-dd",
            String.format(Locale.getDefault(), ValmeraApplication.context.getString(R.string.comma_separated_full_day_full_date),
                "EEEE", DateUtils2.dateFormat)) ?: dateString
    }

    /**
     * The progress shown here is hidden by whichever handler runs.
     */
    fun loadTestLink(batchTest: TestBaseModel) {
        mvpView.showProgress()
        compositeDisposable.add(dataManager.getTestLink(dataManager.getOrgId(), batchTest.batchTestId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onTestLinkLoaded(batchTest, it)
            }, { onTestLinkError(batchTest, it) }
            )
        )
    }

    private fun onTestLinkLoaded(batchTest: TestBaseModel, testLinkModel: TestLinkModel?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.openTestLink(testLinkModel?.testLink, batchTest)
    }

    /**
     * Only a RetrofitException reaches handleError, with the test saved under PARAM_BATCH_TEST so
     * a retry can reload it; any other error just hides progress.
     */
    private fun onTestLinkError(batchTest: TestBaseModel, throwable: Throwable?) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val paramBundle = Bundle()
        paramBundle.putParcelable(PARAM_BATCH_TEST, batchTest)
        if (throwable is RetrofitException) {
            handleError(throwable, paramBundle, TEST_LINK_API)
        }
    }

    override fun deleteEvent(eventId: Int) {
        mvpView.showProgress()
        compositeDisposable.add(dataManager.deleteTimetableEvent(dataManager.getOrgId(), eventId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onEventDeleted(it)
            }, { onDeleteEventError(eventId, it) }
            )
        )
    }

    /**
     * The response body is not read; success only makes the view reload its events.
     */
    private fun onEventDeleted(baseResponseModel: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.refreshEvents()
    }

    private fun onDeleteEventError(eventId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        val args = Bundle()
        args.putInt(PARAM_EVENT_ID, eventId)
        if (throwable is RetrofitException) handleError(throwable, args, DELETE_EVENT_API)
    }

    /**
     * Unknown API names and null bundles do nothing, and a bundle without PARAM_EVENT_ID reads as
     * event 0.
     */
    override fun retryFailedRequest(paramBundle: Bundle?, apiName: String?) {
        if (apiName == TEST_LINK_API) {
            if (paramBundle != null) {
                val batchTest = paramBundle.getParcelable<TestBaseModel>(PARAM_BATCH_TEST)
                if (batchTest != null) loadTestLink(batchTest)
            }
        } else if (apiName == DELETE_EVENT_API) {
            if (paramBundle != null) deleteEvent(paramBundle.getInt(PARAM_EVENT_ID))
        }
    }

    /**
     * For today, the current clock time is checked against startTime and endTime. Otherwise date
     * must lie strictly between startDate and endDate, and then the same clock check applies.
     */
    override fun isEventActive(date: String, startTime: String?, endTime: String?, startDate: String,
                               endDate: String, pattern: String, isToday: Boolean): Boolean {
        try {
            if (isToday) {
                return if (startTime != null && endTime != null) {
                    // Times are compared as numbers once the colons are dropped
                    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val currentTime = sdf.format(Date())
                    val curr = currentTime.replace(":", "")
                    val start = startTime.replace(":", "")
                    val end = endTime.replace(":", "")
                    // For example, a start of 09:30 becomes 930, an end of 10:15 becomes 1015 and
                    // a time of 10:00 becomes 1000, so 930 <= 1000 < 1015 gives true. An event
                    // ending at 10:00 is not active at 10:00.
                    val currLong = java.lang.Long.parseLong(curr)
                    val startLong = java.lang.Long.parseLong(start)
                    val endLong = java.lang.Long.parseLong(end)
                    startLong <= currLong && currLong < endLong
                } else false
            } else {
                val givenDate = DateUtil.parseDate(date, pattern)
                val start = DateUtil.parseDate(startDate, pattern)
                val end = DateUtil.parseDate(endDate, pattern)
                // Both comparisons are strict, so a date equal to startDate or endDate gives
                // false.
                return if (start.before(givenDate) && givenDate.before(end)) {
                    isEventActive(date, startTime, endTime, startDate, endDate, pattern, true)
                } else false
            }
        } catch (e: Exception) {
            // Any parse failure is printed, and the method falls through to false.
            e.printStackTrace()
        }

        return false
    }
}
