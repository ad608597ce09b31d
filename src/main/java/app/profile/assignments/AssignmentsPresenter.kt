package app.profile.assignments

import app.data.DataManager
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * A profile's assignments: all of the user's, or those the filters keep (batches, courses, a date
 * range, test types); and the user's batches and courses (the profile's categories the fragment
 * names) that the filter sheet offers.
 */
class AssignmentsPresenter<V : StudentAssignmentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    fun isTutor() = isTeacher()

    fun fetchAssignments(userId: Int, tabCategory: Int?) =
        show(dataManager.getAssignments(dataManager.accessToken, userId, tabCategory ?: 0))

    fun fetchFilteredAssignments(userId: Int, tabCategory: Int?, batchIds: Set<Int>, courseIds: Set<Int>,
                                 startDate: String?, endDate: String?, testTypes: Set<Int>) =
        show(dataManager.getFilteredAssignments(dataManager.accessToken, userId, tabCategory ?: 0,
            joined(batchIds), joined(courseIds), startDate, endDate, joined(testTypes)))

    /** The user's batches, category [batchesCategory] of the profile, for the filter sheet. */
    fun fetchSubmittedAssignments(userId: Int, batchesCategory: Int) {
        compositeDisposable.add(dataManager.getBatchProgress(dataManager.accessToken, userId, batchesCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) mvpView.showBatches(it.data ?: ArrayList()) }, { onError(it) }))
    }

    /** The user's courses, category [coursesCategory] of the profile, for the filter sheet. */
    fun fetchNotSubmittedAssignments(userId: Int, coursesCategory: Int) {
        compositeDisposable.add(dataManager.getCourses(dataManager.accessToken, userId, coursesCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) mvpView.showCourses(it.data ?: ArrayList()) }, { onError(it) }))
    }

    /** An empty filter is left out of the request. */
    private fun joined(ids: Set<Int>): String? = ids.takeIf { it.isNotEmpty() }?.joinToString(",")

    private fun show(call: Observable<TabListResponseDataModel<AssignmentModel>>) {
        mvpView.showLoading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                mvpView.hideLoading()
                val assignments = it.data ?: ArrayList()
                if (assignments.isEmpty()) mvpView.showNoAssignments() else mvpView.showAssignments(assignments)
            }, { onError(it) }))
    }

    private fun onError(error: Throwable) {
        if (isViewAttached) handleThrowable(error, null, null)
    }
}
