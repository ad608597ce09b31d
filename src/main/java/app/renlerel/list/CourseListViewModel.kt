/*
 * Loads pages of a course list through DataManager on an Rx io scheduler and publishes each
 * outcome on the ui scheduler as a Resource through courseListLiveData. Each success is paired
 * with the request's clear flag. offset, hasMore, pageSize and searchQuery carry paging state
 * between calls: a full page advances offset, and a short page ends paging. A failed request other
 * than a 406 stores its arguments in a Bundle and hands it to base.handleError, and onRetry
 * replays fetchCourseList from that Bundle. Progress and error display are delegated to base.
 */
package app.renlerel.list

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.data.DataManager
import common.BaseViewModelContract
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.data.model.renleRel.courseList.CourseListModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class CourseListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), BaseViewModelContract {

    companion object{
        /**
         * Default page size. fetchCourseList keeps whatever limit it was last given and uses it as
         * the page size for later calls.
         */
        private const val PAGER_LIMIT = 20
        private const val API_GET_ALL_COURSE_LIST = "API_GET_ALL_COURSE_LIST"
        private const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
        private const val PARAM_SELECTED_COURSES = "PARAM_SELECTED_COURSES"
        private const val PARAM_SORT_ORDER = "PARAM_SORT_ORDER"
        private const val PARAM_LIMIT = "PARAM_LIMIT"
        private const val PARAM_OFFSET = "PARAM_OFFSET"
        private const val PARAM_SEARCH = "PARAM_SEARCH"
    }

    /**
     * Attaches this view model to base, the same object that showProgress and handleError below
     * forward to.
     */
    init {
        this.base.attachView(this)
    }

    /**
     * The Boolean in each success pair is the clear flag of that request, so observers can tell a
     * page that replaces the list from one that extends it.
     */
    private val courseListResult = MutableLiveData<Resource<Pair<Boolean, CourseListModel>>>()
    val courseListLiveData: LiveData<Resource<Pair<Boolean, CourseListModel>>>
        get() = courseListResult
    private var offset = 0
    var hasMore = true

    var loading = false
    var searchQuery: String? = null
    private var pageSize = PAGER_LIMIT

    fun fetchCourseList(
        clear: Boolean,
        selectedCourses: ArrayList<Int>,
        sortOrder: Int,
        limit: Int = pageSize,
        offset: Int = this.offset,
        search: String? = searchQuery
    ) {
        // The defaults come from the previous call, so omitted arguments repeat the last page
        // size, the next offset and the last search.
        pageSize = limit
        this.offset = offset
        searchQuery = search

        courseListResult.setValue(Resource.loading())
        loading = true

        // This runs after offset was assigned, so with clear the request always starts at offset
        // 0, whatever offset was passed.
        if (clear)
            resetOffset()

        // The course ids are sent as the list's text with spaces removed; for example, [3, 8]
        // becomes [3,8].
        compositeDisposable.add(
            dataManager.getAllCourseList(
                dataManager.getToken(),
                selectedCourses.toString().replace(" ", "", false),
                sortOrder, pageSize, this.offset, search
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ courseListModel ->
                    onCourseListLoaded(
                        clear,
                        courseListModel
                    )
                }, { error ->
                    onCourseListError(clear, selectedCourses, sortOrder, error)
                })
        )
    }

    private fun onCourseListLoaded(clear: Boolean, model: CourseListResponseModel) {
        loading = false

        if (model.courseListModel?.liveCourseListModel != null) {
            // With pageSize 20, a page of 20 items moves offset from 0 to 20 and keeps hasMore. A
            // page of 7 sets hasMore to false and leaves offset unchanged.
            if (model.courseListModel.liveCourseListModel!!.size < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                offset += pageSize
            }
            model.courseListModel?.let {
                courseListResult.setValue(Resource.success(Pair(clear, it)))
                return
            }
        }
        // Reached when the response has no course list or no live course list.
        courseListResult.setValue(Resource.error(null))
    }

    private fun onCourseListError(
        clear: Boolean,
        selectedCourses: ArrayList<Int>,
        sortOrder: Int,
        error: Throwable
    ) {
        loading = false
        // A 406 response is left without an error state or retry data
        if (!(error is RetrofitException && error.code == 406)) {
            courseListResult.setValue(Resource.error(ErrorWrapper(error as? RetrofitException)))
            // The saved offset is the value at failure time, already 0 when clear was set, so a
            // retry asks for the same page again.
            val bundle = Bundle().apply {
                putBoolean(PARAM_TO_CLEAR, clear)
                putIntegerArrayList(PARAM_SELECTED_COURSES, selectedCourses)
                putInt(PARAM_SORT_ORDER, sortOrder)
                putInt(PARAM_LIMIT, pageSize)
                putInt(PARAM_OFFSET, offset)
                putString(PARAM_SEARCH, searchQuery)
            }
            handleError(error as? RetrofitException, bundle, API_GET_ALL_COURSE_LIST)
        }
    }

    fun resetOffset() {
        offset = 0
        hasMore = true
    }

    // Repeats a failed request from the parameters saved in the bundle
    override fun onRetry(bundle: Bundle?, requestId: String?) {
        // Unknown request ids and a null bundle are ignored.
        when (requestId) {
            API_GET_ALL_COURSE_LIST -> {
                bundle?.also {
                    fetchCourseList(
                        it.getBoolean(PARAM_TO_CLEAR),
                        it.getIntegerArrayList(PARAM_SELECTED_COURSES)!!,
                        it.getInt(PARAM_SORT_ORDER),
                        it.getInt(PARAM_LIMIT),
                        it.getInt(PARAM_OFFSET),
                        it.getString(PARAM_SEARCH)
                    )
                }
            }
        }
    }

    override fun showProgress(showProgress: Boolean) {
        base.showProgress(showProgress)
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, requestId: String?) {
        base.handleError(error, bundle, requestId)
    }
}
