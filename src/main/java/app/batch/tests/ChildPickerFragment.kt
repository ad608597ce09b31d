package app.batch.tests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The view model of BatchTestsFragment (named so by the screen): a batch's tests a page of 20 at a
 * time, a search over them, and the link a student attempts a test by. The list last fetched is
 * kept, so that clearing a search shows it again.
 */
class ChildPickerFragment @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel() {

    /** The batch's tests so far, how many students it has and, for a student, the peer-challenge cards. */
    class TestsResult(val tests: List<TestListUiModel>, val totalCount: Int,
                      val scoreBoardSummary: ScoreBoardSummary?, val footerCard: FooterCard?)

    /** The tests matching [query] so far; without [shouldSubmit] the rows shown stay. */
    class SearchResult(val query: String?, val shouldSubmit: Boolean, val tests: List<TestListUiModel>)

    /** Where [test] is attempted. */
    class TestLinkResult(val testLink: TestLinkModel.TestLink?, val test: TestBaseModel)

    private val tests = MutableLiveData<Resource<TestsResult>>()
    private val searchTests = MutableLiveData<Resource<SearchResult>>()
    private val testLink = MutableLiveData<Resource<TestLinkResult>>()
    private val testsList = ArrayList<TestListUiModel>()
    private val searchList = ArrayList<TestListUiModel>()
    private var studentsCount = 0
    private var scoreBoard: ScoreBoardSummary? = null
    private var footerCard: FooterCard? = null
    private var hasMore = true
    private var searchHasMore = true
    private var loading = false
    private var search: Disposable? = null

    init {
        base.attach(this)
    }

    fun getTestsLiveData(): LiveData<Resource<TestsResult>> = tests

    fun getSearchTestsLiveData(): LiveData<Resource<SearchResult>> = searchTests

    fun getTestLinkLiveData(): LiveData<Resource<TestLinkResult>> = testLink

    /** The tests last fetched, as a list of their own. */
    fun getTestsList(): List<TestListUiModel> = ArrayList(testsList)

    private fun page(batchCode: String?, query: String?, offset: Int): Observable<BatchTestModel> =
        dataManager.getBatchTests(dataManager.getAccessToken(), batchCode,
            if (isStudent()) dataManager.getStudentId() else null, query, PAGE_SIZE, offset)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

    private fun rows(model: BatchTestModel) = model.data?.tests.orEmpty().map { TestListUiModel(it) }

    /** The first page of the batch's tests. */
    fun fetchTests(batchCode: String?) {
        tests.value = Resource.loading()
        loading = true
        compositeDisposable.add(page(batchCode, null, 0).subscribe({
            loading = false
            testsList.clear()
            keep(it)
        }, { onError(tests, it) }))
    }

    private fun keep(model: BatchTestModel) {
        val rows = rows(model)
        hasMore = rows.size >= PAGE_SIZE
        testsList.addAll(rows)
        studentsCount = model.data?.studentsCount ?: studentsCount
        scoreBoard = model.data?.scoreBoardSummary
        footerCard = model.data?.footerCard
        tests.value = Resource.success(TestsResult(ArrayList(testsList), studentsCount, scoreBoard, footerCard))
    }

    /** The first page of the tests matching [query]; an earlier search still running is dropped. */
    fun searchTests(batchCode: String?, query: String) {
        search?.dispose()
        searchTests.value = Resource.loading()
        search = page(batchCode, query, 0).subscribe({
            searchList.clear()
            searchList.addAll(rows(it))
            searchHasMore = searchList.size >= PAGE_SIZE
            searchTests.value = Resource.success(SearchResult(query, true, ArrayList(searchList)))
        }, { onError(searchTests, it) })
        compositeDisposable.add(search!!)
    }

    /**
     * The next page of the list, or of the search for [query]; a page that arrives after the
     * search was switched on or off ([isStale]) is dropped.
     */
    fun loadMoreTests(batchCode: String?, query: String?, isStale: () -> Boolean) {
        if (loading || !(if (query == null) hasMore else searchHasMore)) return
        loading = true
        compositeDisposable.add(page(batchCode, query, if (query == null) testsList.size else searchList.size).subscribe({
            loading = false
            if (isStale()) return@subscribe
            if (query == null) {
                keep(it)
            } else {
                val rows = rows(it)
                searchHasMore = rows.size >= PAGE_SIZE
                searchList.addAll(rows)
                searchTests.value = Resource.success(SearchResult(query, true, ArrayList(searchList)))
            }
        }, {
            loading = false
            base.handleError(it as? RetrofitException, null, null)
        }))
    }

    /** Ends the search: its results are dropped, and a search still running is too. */
    fun resetSearch() {
        search?.dispose()
        searchList.clear()
    }

    fun fetchTestLink(test: TestBaseModel) {
        testLink.value = Resource.loading()
        compositeDisposable.add(dataManager.getTestLink(dataManager.getOrgId(), test.batchTestId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ testLink.value = Resource.success(TestLinkResult(it.testLink, test)) }, { onError(testLink, it) }))
    }

    private fun <T> onError(state: MutableLiveData<Resource<T>>, error: Throwable) {
        loading = false
        state.value = Resource.error(ErrorWrapper(error as? RetrofitException))
        base.handleError(error as? RetrofitException, null, null)
    }

    fun isTutor() = base.isTutorLoggedIn()

    fun isStudent() = base.isStudentLoggedIn()

    /** Whether the signed-in user owns the batch owned by [ownerId]. */
    fun isOwner(ownerId: Int) = ownerId == dataManager.getUserId()

    fun getHelpVideos() = base.getHelpVideos()

    fun getOrgDetails() = base.getOrganization()

    fun getPermissions(vararg permissions: String) = base.checkPermissions(*permissions)

    fun getDataManager() = dataManager

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
