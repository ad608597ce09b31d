/*
 * Declares the presenter calls a timetable screen makes: date checks and display formatting,
 * whether an event is active, paged loading with its more-pages and loading flags, deleting an
 * event, and retrying a failed request by name with its parameters.
 */
package timetable

import android.os.Bundle
import app.drawer2.MvpPresenter
import java.util.HashSet

/** The timetable presenter's contract, implemented by TimetablePresenter. */
interface TimetableEngine<V : TimetableView> : MvpPresenter<V> {

    fun isDateBefore(dateString: String, format: String): Boolean

    fun isSameDate(dateString: String, format: String): Boolean

    fun formatDisplayDate(dateString: String): String

    fun isEventActive(date: String, startTime: String?, endTime: String?, startDate: String,
                      endDate: String, pattern: String, isToday: Boolean): Boolean

    fun loadTimetableEvents(date: String, filter: String?, batchIds: HashSet<Int>?, categoryId: Int, isRefreshing: Boolean)

    fun getHasMore(): Boolean

    fun getLoading(): Boolean

    fun deleteEvent(eventId: Int)

    fun retryFailedRequest(paramBundle: Bundle?, apiName: String?)
}
