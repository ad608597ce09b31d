package app.performance

import app.data.DataManager
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/**
 * A profile's performance: the user's test results in a tab's sub-tab, all or those the filters
 * keep (batches, courses, a date range, test types), and the batches and courses the filter sheet
 * offers.
 */
class PerformancePresenter<V : PerformanceView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ReactiveStore<V> {

    fun isTutor() = isTeacher()

    fun getPerformance(userId: Int?, tabCategory: Int?, subTabId: Int?) =
        show(dataManager.getPerformance(dataManager.accessToken, userId ?: 0, tabCategory ?: 0, subTabId ?: 0))

    fun getFilteredPerformance(userId: Int, tabCategory: Int, subTabId: Int, batchIds: Set<Int>, courseIds: Set<Int>,
                               startDate: String?, endDate: String?, testTypes: Set<Int>) =
        show(dataManager.getFilteredPerformance(dataManager.accessToken, userId, tabCategory, subTabId,
            joined(batchIds), joined(courseIds), startDate, endDate, joined(testTypes)))

    /** The user's batches, category [batchesCategory] of the profile, for the filter sheet. */
    fun getBatchesList(userId: Int, batchesCategory: Int) {
        compositeDisposable.add(dataManager.getBatchProgress(dataManager.accessToken, userId, batchesCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) mvpView.showBatches(ArrayList(it.data.orEmpty())) }, { onError(it) }))
    }

    /** The user's courses, category [coursesCategory] of the profile, for the filter sheet. */
    fun getCoursesList(userId: Int, coursesCategory: Int) {
        compositeDisposable.add(dataManager.getCourses(dataManager.accessToken, userId, coursesCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) mvpView.setCourseFilterItems(ArrayList(it.data.orEmpty())) }, { onError(it) }))
    }

    /** The batches as the filter sheet's choices. */
    fun onBatchesFetched(batches: ArrayList<BatchProgressModel?>) =
        mvpView.setBatchFilterItems(batches.map { batch -> batch?.let { MyBottomSheetDTO(it.name.orEmpty(), null, it.batchId) } })

    /** An empty filter is left out of the request. */
    private fun joined(ids: Set<Int>): String? = ids.takeIf { it.isNotEmpty() }?.joinToString(",")

    private fun show(call: Observable<PerformanceResponseModel>) {
        mvpView.showRefreshIndicator()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                mvpView.hideRefreshIndicator()
                mvpView.showPerformance(it)
            }, { onError(it) }))
    }

    private fun onError(error: Throwable) {
        if (!isViewAttached) return
        mvpView.hideRefreshIndicator()
        handleThrowable(error, null, null)
    }
}
