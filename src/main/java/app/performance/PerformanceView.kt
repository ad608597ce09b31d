/*
 * Declares the callbacks a screen implements to show performance data, toggle its refresh
 * indicator, show an empty state and fill the batch and course filters.
 */
package app.performance

import app.drawer2.MvpView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** What the performance presenter shows on a profile's performance tab. */
interface PerformanceView : MvpView {
    fun showPerformance(performanceResponseModel: PerformanceResponseModel)
    fun showRefreshIndicator()
    fun hideRefreshIndicator()
    fun showEmptyState()
    /**
     * The batch, filter item and course lists may contain null elements, so an implementation has
     * to skip or guard them.
     */
    fun showBatches(batches: ArrayList<BatchProgressModel?>)
    fun setBatchFilterItems(itemlist: List<MyBottomSheetDTO?>)
    fun setCourseFilterItems(coursesData: ArrayList<CourseModel?>)
}
