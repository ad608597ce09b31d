/*
 * Backs a screen that lists free tests and folders for a tutor or a student, pages through them,
 * deletes tests and folders, and fetches a link to attempt a shared test. Each request posts
 * loading to its LiveData, runs on the provider's io scheduler, and posts success or error back on
 * the ui scheduler, with every subscription held in the shared CompositeDisposable. Failures go to
 * base.onApiError with a type tag and a Bundle of ids, and onRetry matches that tag to repeat the
 * call. Both listings share one offset and hasNextPage, and typed search text reaches them only
 * through the debounced publisher, which sets searchQuery for the next fetch.
 */
package app.calvivik

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.BaseView
import app.drawer2.Resource
import scheduler.SchedulerProvider
import utils.StringUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Members of BaseView not overridden here are forwarded to base, which also receives this view
 * model in init.
 */
class FreeTestViewModel @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val base: co.valmera.app.ui.base.BaseView

): ViewModel(), BaseView by base {

    /**
     * Start of the next page to request; each full page adds pageSize, so after two full pages of
     * 20 it is 40. Student and tutor listings advance the same counter, so resetPagination must
     * run before starting a fresh listing.
     */
    var offset = 0
    var pageSize = 20

    var filterValue : String?= null
    var subjectId : String?= null
    var loading = false
    var hasNextPage = false
    var searchQuery : String?= null
    /**
     * Search text pushed here is debounced in observeSearchQuery before it becomes searchQuery;
     * the lazy delegate creates it on first access, which happens during init.
     */
    val publisher: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    private val _tutorResponse = MutableLiveData<Resource<ResponseData>>()
    private val _studentResponse = MutableLiveData<Resource<ResponseData>>()
    private val _deleteTestResponse = MutableLiveData<Resource<BaseResponseModel?>>()
    private val _deleteFolderResponse = MutableLiveData<Resource<BaseResponseModel?>>()
    private val _searchEnabled = MutableLiveData<Boolean?>()
    private val _attemptLinkResponse = MutableLiveData<Resource<String?>>()

    val tutorResponse: LiveData<Resource<ResponseData>> get() = _tutorResponse
    val studentResponse: LiveData<Resource<ResponseData>> get() = _studentResponse
    val deleteTestResponse: LiveData<Resource<BaseResponseModel?>> get() = _deleteTestResponse
    val deleteFolderResponse: LiveData<Resource<BaseResponseModel?>> get() = _deleteFolderResponse
    val searchEnabled: LiveData<Boolean?> get() = _searchEnabled
    val attemptLinkResponse: LiveData<Resource<String?>> get() = _attemptLinkResponse

    /**
     * Runs after the LiveData fields above but before the listing callback lambdas below are
     * assigned, so it must not start a fetch whose result could arrive while those lambdas are
     * still unset.
     */
    init {
        base.attachViewModel(this)
        observeSearchQuery()
    }

    /**
     * The listing's modes as the screen reads them: a tutor manages the organisation's tests
     * (isLoggedIn), a student attempts them (isOffline), a parent is told they are on the child's
     * account (isNetworkAvailable).
     */
    override val isLoggedIn get() = base.isTutorLoggedIn()
    override val isOffline get() = base.isStudentLoggedIn()
    override val isNetworkAvailable get() = base.isParentLoggedIn()

    val isAdmin get() = base.isAdmin()

    /** The folder listed, which a folder edited here lies in. */
    val parentFolderId get() = subjectId

    /**
     * Lists the student's tests in subjectId using the current offset, pageSize, searchQuery and
     * filterValue; the result lands in studentResponse through onStudentListingSuccess.
     */
    fun fetchStudentTests(){
        _studentResponse.setValue(Resource.loading())
        compositeDisposable.add(dataManager.getStudentCalviVik(dataManager.getAccessToken(), subjectId, dataManager.getStudentId() , pageSize, offset, searchQuery, filterValue )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onStudentListingSuccess(it) },
                { onStudentListingError(it) }
            )
        )
    }
    /**
     * Paging moves only when the folder list is present: a count of 20 with pageSize 20 sets
     * hasNextPage and moves offset from 0 to 20, while 13 clears hasNextPage and leaves offset
     * alone. A missing list leaves both unchanged, and a missing responseData is posted as an
     * error with no data.
     */
    private val onStudentListingSuccess : (FreeTestResponseModel) -> Unit = { freeTestResponseModel->
        freeTestResponseModel.responseData?.testFolderList?.size?.let { size ->

            // a full page means more items may follow
            if(size>=pageSize){
                hasNextPage = true
                offset += pageSize
            } else{
                hasNextPage = false
            }
        }
        freeTestResponseModel.responseData?.let { _studentResponse.setValue(Resource.success(it)) }
            ?: _studentResponse.setValue(Resource.error(null))
    }

    /**
     * Offset was not advanced, so a retry through onRetry asks for the same page again. A
     * throwable that is not a RetrofitException reaches onApiError as null.
     */
    private val onStudentListingError : (Throwable) -> Unit = {
        _studentResponse.setValue(Resource.error(null))
        base.onApiError(it as? RetrofitException, null, LISTING_API_STUDENT)
    }

    /**
     * Same request as the student listing without a student id; it shares offset and hasNextPage
     * with it.
     */
    fun fetchTutorTests() {
        _tutorResponse.setValue(Resource.loading())
        compositeDisposable.add(dataManager.getTutorCalviVik(dataManager.getAccessToken(), subjectId, pageSize, offset, searchQuery, filterValue)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onTutorListingSuccess(it) },
                { onTutorListingError(it) }
            )
        )
    }


    /**
     * Same paging rule as onStudentListingSuccess, posting to tutorResponse instead.
     */
    private val onTutorListingSuccess : (FreeTestResponseModel) -> Unit = { freeTestResponseModel->
        freeTestResponseModel.responseData?.testFolderList?.size?.let { size ->

            // a full page means more items may follow
            if(size>=pageSize){
                hasNextPage = true
                offset += pageSize
            } else{
                hasNextPage = false
            }
        }
        freeTestResponseModel.responseData?.let { _tutorResponse.setValue(Resource.success(it)) }
            ?: _tutorResponse.setValue(Resource.error(null))
    }

    private val onTutorListingError : (Throwable) -> Unit = {
        _tutorResponse.setValue(Resource.error(null))
        base.onApiError(it as? RetrofitException, null, LISTING_API_TUTOR)
    }

    /**
     * True for a tutor who is admin, or when both a guest token and a guest id are non-empty; a
     * tutor who is not admin and has no guest token gets false.
     */
    val isFreeTestEnabled get() = (isLoggedIn && isAdmin) || (StringUtils.isNotNullAndEmpty(dataManager.getGuestToken()) && StringUtils.isNotNullAndEmpty(dataManager.getGuestId()))


    /**
     * The url may be null when the response has no link, and it is still posted as success.
     */
    private val onAttemptLinkSuccess : (TestLinkModel) -> Unit = {
        _attemptLinkResponse.setValue(Resource.success(it.testLink?.url))
    }

    /**
     * The id goes into the Bundle under SHARED_TEST_ID so onRetry can call attemptSharedTest with
     * it again.
     */
    private val onAttemptLinkError : (String, Throwable) -> Unit = { sharedTestId, throwable ->
        _attemptLinkResponse.setValue(Resource.error(null))
        val bundle = Bundle()
        bundle.putString(SHARED_TEST_ID, sharedTestId)
        base.onApiError(throwable as? RetrofitException, bundle, ATTEMPT_API)
    }

    fun attemptSharedTest(sharedTestId : String){
        _attemptLinkResponse.setValue(Resource.loading())

        compositeDisposable.add(dataManager.getTestAttemptLink(dataManager.getAccessToken(), sharedTestId, dataManager.getStudentId())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onAttemptLinkSuccess(it) },
                { onAttemptLinkError(sharedTestId, it) }
            )
        )
    }

    /**
     * debounce passes a text on only after 750 ms with no newer one, so typing "ab" then "abc"
     * within that time yields just "abc". An error ends the stream after printing its trace, and
     * later texts are no longer seen.
     */
    private fun observeSearchQuery(){
        compositeDisposable.add(publisher
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onSearchQueryChanged, Throwable::printStackTrace))
    }

    /**
     * Only records the text and signals searchEnabled; no fetch starts here, so a listing picks up
     * searchQuery on its next fetch call.
     */
    private fun onSearchQueryChanged(q: String?){
        searchQuery = q
        _searchEnabled.setValue(true)
    }


    /**
     * The test is marked removed by the body from buildRemoveRequest, with its id sent separately;
     * a null testId is passed through as is.
     */
    fun deleteTest(testId: String?){
        _deleteTestResponse.setValue(Resource.loading())
        val body = buildRemoveRequest()
        compositeDisposable.add(dataManager.removeTest(dataManager.getAccessToken(), testId, body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onTestDeleted(it) },
                {onTestDeleteError(testId, it)}
            )
        )
    }
    private fun onTestDeleted(baseResponse: BaseResponseModel?){
        _deleteTestResponse.setValue(Resource.success(baseResponse))
    }

    /**
     * pdfCode is the test id, stored for retry under DELETE_TEST_ID.
     */
    private fun onTestDeleteError(pdfCode : String?, t: Throwable?){
        _deleteTestResponse.setValue(Resource.error(null))
        val bundle = Bundle()
        bundle.putString(DELETE_TEST_ID, pdfCode)
        base.onApiError(t as? RetrofitException, bundle, DELETE_API_TEST)
    }


    /**
     * The single id is wrapped in a folderIds array built by buildFolderIdsRequest.
     */
    fun deleteFolder(folderId: String){
        _deleteFolderResponse.setValue(Resource.loading())
        val body = buildFolderIdsRequest(folderId)
        compositeDisposable.add(dataManager.deleteFolders(dataManager.getAccessToken(), body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onFolderDeleted(it) },
                {onFolderDeleteError(folderId, it)}
            )
        )
    }

    private fun onFolderDeleted(baseResponse: BaseResponseModel?){
        _deleteFolderResponse.setValue(Resource.success(baseResponse))
    }

    private fun onFolderDeleteError(folderId: String?, t: Throwable?){
        _deleteFolderResponse.setValue(Resource.error(null))
        val bundle = Bundle()
        bundle.putString(DELETE_FOLDER_ID, folderId)
        base.onApiError(t as? RetrofitException, bundle, DELETE_API_FOLDER)
    }

    /**
     * Returns paging to its first page; this is the only place here that clears loading.
     */
    fun resetPagination(){
        offset = 0
        pageSize = 20
        hasNextPage = false
        loading = false
    }

    /**
     * Routes a retry by the type tag given to onApiError. Listing retries reuse the current
     * offset; folder and attempt retries are dropped when their id is missing from the Bundle,
     * while a test delete is retried even with a null id.
     */
    override fun onRetry(arguments: Bundle?, type: String?) {
        when (type) {
            LISTING_API_STUDENT -> {
                fetchStudentTests()
            }

            LISTING_API_TUTOR -> {
                fetchTutorTests()
            }
            DELETE_API_FOLDER -> {
                arguments?.getString(DELETE_FOLDER_ID)?.let { deleteFolder(it) }
            }
            DELETE_API_TEST -> {
                deleteTest(arguments?.getString(DELETE_TEST_ID))
            }
            ATTEMPT_API -> {
                arguments?.getString(SHARED_TEST_ID)?.let { attemptSharedTest(it) }
            }
        }
    }

    /**
     * Produces {"isRemoved":true}.
     */
    private fun buildRemoveRequest() : JsonObject{
        val body = JsonObject()
        body.addProperty("isRemoved", true)
        return body
    }

    /**
     * Produces {"folderIds":[folderId]} with exactly one entry.
     */
    private fun buildFolderIdsRequest(folderId : String) : JsonObject{
        val body = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(folderId)
        body.add("folderIds", jsonArray)
        return body
    }

    /**
     * Each value equals its name; the API names tag requests for onApiError and onRetry, and the
     * ID names are Bundle keys for the ids to retry with.
     */
    companion object{
        const val LISTING_API_TUTOR = "LISTING_API_TUTOR"
        const val LISTING_API_STUDENT = "LISTING_API_STUDENT"
        const val ATTEMPT_API = "ATTEMPT_API"
        const val DELETE_API_FOLDER = "DELETE_API_FOLDER"
        const val DELETE_API_TEST = "DELETE_API_TEST"
        const val DELETE_FOLDER_ID = "DELETE_FOLDER_ID"
        const val DELETE_TEST_ID = "DELETE_TEST_ID"
        const val SHARED_TEST_ID = "SHARED_TEST_ID"
    }
}
