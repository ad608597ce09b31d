/*
 * Runs a screen that lists folders and videos a page at a time from one of three endpoints, loads
 * tags to filter that list, and sends delete, rename and active/inactive requests. Each request
 * runs on schedulerProvider.io(), is observed on schedulerProvider.ui(), and reports loading, then
 * success or error, through its own LiveData. The three list fetches share one set of paging
 * fields (offset, pageSize, hasMore, isLoading), which moves forward only when a full page
 * arrives. Their query is built from the selected tags, sortBy and the debounced searchText.
 * Failures go to base.handleError with a report tag and a Bundle of the call's arguments, and
 * onRetry maps that tag back to the method that repeats the call.
 */
package batch.resources

import io.reactivex.disposables.CompositeDisposable
import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.utils.AppConstants.CategorySelectionState
import co.valmera.app.utils.AppConstants.HelpVideoType
import app.ui.helpers.DateUtils
import co.valmera.app.utils.ShareUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import events.BatchCodeUpdatedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import rebus.permissionutils.PermissionEnum
import scheduler.SchedulerProvider
import utils.StringUtils
import common.BaseViewModelContract
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * BaseView supplies role checks, organisation data, help videos and error handling. It must
 * already be usable at construction, because init attaches this ViewModel to it and reads its help
 * videos.
 */
class ResourcesViewModel @Inject constructor(val dataManager: DataManager,
                                             private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val base: BaseView, private val application: Application) : ViewModel(), BaseViewModelContract {
    /**
     * One LiveData serves the free, batch and batch-for-student fetches alike, so an observer sees
     * the latest of them without knowing which endpoint it came from.
     */
    private val _freeResourcesState = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    val freeResourcesState: LiveData<Resource<FreeResourceV2ApiModel>> get() = _freeResourcesState
    private val _deleteResourcesState = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteResourcesState: LiveData<Resource<BaseResponseModel>> get() = _deleteResourcesState
    private val _searchChanged = MutableLiveData<Boolean>()
    val searchChanged: LiveData<Boolean> get() = _searchChanged
    private val _renameState = MutableLiveData<Resource<ResourceRenameModel>>()
    val renameState: LiveData<Resource<ResourceRenameModel>> get() = _renameState
    private val _tagsState = MutableLiveData<Resource<ArrayList<NameId>>>()
    val tagsState: LiveData<Resource<ArrayList<NameId>>> get() = _tagsState
    private val _activeState = MutableLiveData<Resource<Boolean>>()
    val activeState: LiveData<Resource<Boolean>> get() = _activeState
    private val _deleteFolderState = MutableLiveData<Resource<Boolean>>()
    val deleteFolderState: LiveData<Resource<Boolean>> get() = _deleteFolderState
    /**
     * Index of the first item of the next page. It grows by pageSize only after a page comes back
     * full, and only resetPagination sets it back to 0.
     */
    private var offset = 0
    /**
     * Java callers see this as isFreeResourceMode(). When true, fetchFreeResources runs, deletes
     * and renames use the free-resource endpoints, tags are requested without a category value,
     * and batch-code events are ignored.
     */
    @get:JvmName("isFreeResourceMode") var isStudent = false
    var batch: BatchBaseModel? = null
    /**
     * Used as the request limit and as the full-page threshold. For example, 20 items returned
     * gives hasMore = true and offset 0 → 20, while 13 items gives hasMore = false and leaves
     * offset unchanged.
     */
    private var pageSize = 20
    /**
     * Folder whose contents are listed. Every list fetch passes it, and the list error handlers
     * add it to their retry bundle.
     */
    var parentFolderId = 0
    var sortBy: String? = null
    /**
     * Written only by the debounced publisher subscription, so it always holds the last text that
     * stayed unchanged for 750 ms.
     */
    var searchText: String? = null
        private set
    var isEnabled = false
    var itemPosition = 0
    var helpVideo: HelpVideoData? = null
        private set
    /**
     * Set when a list fetch starts and cleared by its success or error callback. The fetch methods
     * set it but do not check it, so callers read it to avoid overlapping page loads.
     */
    var isLoading = false
        private set
    /**
     * Cleared by resetPagination and recomputed by each list success callback.
     */
    var hasMore = false
        private set
    /**
     * Replaced by the free and batch-for-student success callbacks; fetchBatchResources leaves it
     * untouched.
     */
    var sharingData: AppSharingData? = null
        private set

    /**
     * The view pushes raw search text here. Although it is lazy, it is created during init by
     * observeSearchDebounce.
     */
    val publisher: PublishSubject<String> by lazy {
        PublishSubject.create<String>()
    }
    /**
     * The merged tag list with its selection flags. mergeTags replaces it as a whole, and
     * getSelectedTagIds reads it for every page query.
     */
    var tags = ArrayList<NameId>()
    var isReady = true
    var coownerSettings: BatchCoownerSettings? = null

    /**
     * Order of setup: attach to base first, then start the search and event-bus subscriptions and
     * look up the help video. All subscriptions go into compositeDisposable.
     */
    init {
        base.attachViewModel(this)
        observeSearchDebounce()
        findHelpVideo()
        observeBatchCode()
    }

    private fun observeBatchCode() {
        // Subscribed with no scheduler, so the handler runs on whatever thread the bus emits on.
        // It changes the held batch object in place, and does nothing while batch is null.
        compositeDisposable.add((application as ValmeraApplication).getEventBus().toObservable().subscribe {
            when (it) {
                is BatchCodeUpdatedEvent -> {
                    // Only outside free-resource mode, since only batch requests use batchCode.
                    if (!isStudent) {
                        batch?.batchCode = it.batchCode
                    }
                }
            }
        })
    }

    /**
     * "tags", "limit" and "offset" are always written, with a null tags string written by Gson as
     * a JSON null. sortBy, search and studentId are added only when StringUtils accepts them, and
     * every caller here passes -1 for studentId. Example: tags "3,7", limit 20, offset 40, sortBy
     * null, search "math" gives {"tags":"3,7","limit":20,"offset":40,"search":"math"}.
     */
    fun buildQueryParams(tags: String?, limit: Int, offset: Int, sortBy: String?, search: String?, studentId: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("tags", tags)
        jsonObject.addProperty("limit", limit)
        jsonObject.addProperty("offset", offset)
        if (StringUtils.hasText(sortBy)) jsonObject.addProperty("sortBy", sortBy)
        if (StringUtils.hasText(search)) jsonObject.addProperty("search", search)
        if (StringUtils.isPositive(studentId)) jsonObject.addProperty("studentId", studentId)
        return jsonObject
    }

    /**
     * Call this before fetching a first page again, such as after a search, sort or tag change.
     * Otherwise the next fetch asks for the page after the last one loaded.
     */
    fun resetPagination() {
        offset = 0
        pageSize = 20
        hasMore = false
        isLoading = false
    }

    fun onVisibilityChanged(isVisible: Boolean) {
    }

    /**
     * A failure that is not a RetrofitException yields ErrorWrapper(null) and a null error for
     * handleError. The bundle is empty because the retry needs no arguments.
     */
    private fun onTagsError(e: Throwable) {
        val networkError = e is RetrofitException
        _tagsState.setValue(Resource.error(ErrorWrapper((if (networkError) e as? RetrofitException else null))))
        handleError((if (networkError) e as? RetrofitException else null), Bundle(), "GET_TAGS_API")
    }

    /**
     * Runs on the main thread after the debounce. It only records the text and raises the flag, so
     * the observer must reset paging and fetch again.
     */
    private fun onSearchTextChanged(text: String) {
        searchText = text
        _searchChanged.setValue(true)
    }

    /**
     * mergeTags puts the earlier selections onto the same NameId objects the response holds. So
     * the published server list, kept in server order, also shows them, while tags is kept in
     * ascending id order.
     */
    private fun onTagsLoaded(response: TagsListModel) {
        mergeTags(response.tagsList.list)
        _tagsState.setValue(Resource.success(response.tagsList.list))
    }

    /**
     * Builds an id→tag map from the new list and copies isSelected from the old tags, so the
     * result has SparseArray's ascending-id order. Old tags absent from the new list are dropped,
     * and for duplicate ids the last one wins. A null list leaves tags unchanged. Example: old [5
     * selected, 2], new [7, 5, 2] gives [2, 5 selected, 7].
     */
    fun mergeTags(unselectedTags: ArrayList<NameId>?) {
        if (unselectedTags != null) {
            val map = SparseArray<NameId>()
            unselectedTags.forEach { map.put(it.id, it) }
            tags.forEach {
                // get with a null default, so a selected old tag the server no longer returns is
                // skipped.
                if (it.isSelected) map[it.id, null]?.isSelected = true
            }

            val mergedTags = ArrayList<NameId>()
            val size = map.size()
            for (i in 0 until size) {
                map.valueAt(i)?.let {
                    mergedTags.add(it)
                }
            }
            tags = mergedTags
        }
    }

    /**
     * Joins the selected ids with commas, so tags 2 (selected), 5, 9 (selected) give "2,9". It
     * returns null when tags is empty, and "" when tags exist but none are selected.
     */
    fun getSelectedTagIds(): String? {
        if (tags.isNotEmpty()) {
            val ids = StringBuilder()
            for (tag in tags) {
                if (tag.isSelected) {
                    if (ids.isEmpty())
                        ids.append(tag.id)
                    else {
                        ids.append(",")
                        ids.append(tag.id)
                    }
                }
            }
            return ids.toString()
        }
        return null
    }

    /**
     * Sends CategorySelectionState.YES.value only outside free-resource mode. batchCode may be
     * null when no batch is set.
     */
    fun fetchTags() {
        _tagsState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.getTags(dataManager.getAuthToken(), if (isStudent) null else CategorySelectionState.YES.value, batch?.batchCode, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onTagsLoaded(it)
                }, {
                    onTagsError(it)
                }))
    }

    /**
     * Does nothing, and publishes no loading state, unless isStudent is true.
     */
    fun fetchFreeResources() {
        if (isStudent) {
            isLoading = true
            _freeResourcesState.setValue(Resource.loading())
            compositeDisposable.add(dataManager.getFreeResources(dataManager.getAuthToken(), parentFolderId, buildQueryParams(getSelectedTagIds(), pageSize, offset, sortBy, searchText, -1))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onFreeResourcesLoaded(it)
                    }, {
                        onFreeResourcesError(it)
                    }))
        }

    }

    /**
     * The folder id is stored as a Serializable Int here, while the batch error handlers store it
     * as a String. onRetry reads neither and refetches with the current parentFolderId.
     */
    private fun onFreeResourcesError(freeResourcesError: Throwable) {
        isLoading = false
        val networkError = freeResourcesError is RetrofitException
        _freeResourcesState.setValue(Resource.error(ErrorWrapper((if (networkError) freeResourcesError as? RetrofitException else null))))
        val bundle = Bundle()
        bundle.putSerializable("PARAM_PARENT_FOLDER_ID", parentFolderId)
        handleError((if (networkError) freeResourcesError as? RetrofitException else null), bundle, "GET_FREE_RESOURCES_API")
    }

    /**
     * When data is null, hasMore, offset and sharingData keep their values, but success is still
     * published.
     */
    private fun onFreeResourcesLoaded(freeResourceItemModel: FreeResourceV2ApiModel) {
        isLoading = false
        freeResourceItemModel.data?.let {
            sharingData = it.shareabilityDialogData
            // Folders and videos both count toward the page, so 8 folders plus 12 videos fills a
            // 20-item page.
            val itemCount = (it.folders?.size ?: 0) + (it.videos?.size ?: 0)
            if (itemCount < pageSize) hasMore = false
            else {
                hasMore = true
                offset += pageSize
            }
        }
        _freeResourcesState.setValue(Resource.success(freeResourceItemModel))
    }

    /**
     * Does not check isStudent. It goes to the student variant of the batch endpoint with the same
     * query as the other fetches.
     */
    fun fetchBatchResourcesForStudent() {
        isLoading = true
        _freeResourcesState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.getBatchResourcesForStudent(dataManager.getAuthToken(), batch?.batchCode, parentFolderId, buildQueryParams(getSelectedTagIds(), pageSize, offset, sortBy, searchText, -1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchResourcesForStudentLoaded(it)
                }, {
                    onBatchResourcesForStudentError(it)
                }))
    }

    private fun onBatchResourcesForStudentError(e: Throwable) {
        isLoading = false
        val networkError = e is RetrofitException
        _freeResourcesState.setValue(Resource.error<FreeResourceV2ApiModel>(ErrorWrapper(if (networkError) e as? RetrofitException else null)))
        val bundle = Bundle()
        bundle.putString("PARAM_PARENT_FOLDER_ID", "${parentFolderId}")
        bundle.putString("PARAM_BATCH_ID", batch?.batchCode)
        handleError(if (networkError) e as? RetrofitException else null, bundle, "GET_BATCH_RESOURCES_API_FOR_STUDENT")
    }

    /**
     * Unlike the free-resource callback, null data sets sharingData to null and counts as 0 items,
     * which clears hasMore.
     */
    private fun onBatchResourcesForStudentLoaded(freeResourceItemModel: FreeResourceV2ApiModel) {
        isLoading = false
        sharingData = freeResourceItemModel.data?.shareabilityDialogData
        val itemCount = (freeResourceItemModel.data?.folders?.size ?: 0) + (freeResourceItemModel.data?.videos?.size ?: 0)
        if (itemCount < pageSize) hasMore = false
        else {
            hasMore = true
            offset += pageSize
        }
        _freeResourcesState.setValue(Resource.success(freeResourceItemModel))
    }

    /**
     * Batch listing for the non-free path; it needs batch to carry a batchCode.
     */
    fun fetchBatchResources() {
        isLoading = true
        _freeResourcesState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.getBatchResources(dataManager.getAuthToken(), batch?.batchCode, parentFolderId, buildQueryParams(getSelectedTagIds(), pageSize, offset, sortBy, searchText, -1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchResourcesLoaded(it)
                }, {
                    onBatchResourcesError(it)
                }))
    }

    private fun onBatchResourcesError(e: Throwable) {
        isLoading = false
        val networkError = e is RetrofitException
        _freeResourcesState.setValue(Resource.error<FreeResourceV2ApiModel>(ErrorWrapper(if (networkError) e as? RetrofitException else null)))
        val bundle = Bundle()
        bundle.putString("PARAM_PARENT_FOLDER_ID", "${parentFolderId}")
        bundle.putString("PARAM_BATCH_ID", batch?.batchCode)
        handleError(if (networkError) e as? RetrofitException else null, bundle, "GET_BATCH_RESOURCES_API")
    }

    /**
     * Same page arithmetic as the other list callbacks, but it never updates sharingData.
     */
    private fun onBatchResourcesLoaded(model: FreeResourceV2ApiModel) {
        isLoading = false
        val itemCount = (model.data?.folders?.size ?: 0) + (model.data?.videos?.size ?: 0)
        if (itemCount < pageSize) hasMore = false
        else {
            hasMore = true
            offset += pageSize
        }
        _freeResourcesState.setValue(Resource.success(model))

    }


    /**
     * Both being -1 returns false, so -1 never counts as a match; otherwise this is plain equality
     * with the stored user id.
     */
    fun isCurrentUserId(id: Int): Boolean {
        return if (id == -1 && dataManager.getCurrentUserId() == -1) {
            false
        } else dataManager.getCurrentUserId() == id
    }

    fun hasEditPermission(): Boolean {
        // && binds tighter than ||, so this is (admin and teacher) or (institute id and login
        // token both have values).
        return ((isAdmin() && isTeacher()) || StringUtils.hasValue(dataManager.getInstituteId()) && StringUtils.hasValue(dataManager.getLoginToken()))
    }

    /**
     * In free-resource mode the id goes in a {"videosIdColl":[id]} body; otherwise it goes as an
     * argument together with batchCode. Both paths report into deleteResourcesState.
     */
    fun deleteResources(videoId: Int) {
        _deleteResourcesState.setValue(Resource.loading())
        val observable = if (isStudent) {
            val requestBody = buildVideoIdsBody(videoId)
            dataManager.deleteResourcesForStudent(dataManager.getAuthToken(), requestBody)
        } else {
            dataManager.deleteResources(dataManager.getAuthToken(), batch?.batchCode, videoId)
        }
        compositeDisposable.add(observable
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onDeleteResourcesSuccess(it)
                }, {
                    onDeleteResourcesError(videoId, it)
                }))
    }

    private fun onDeleteResourcesSuccess(model: BaseResponseModel) {
        _deleteResourcesState.setValue(Resource.success(model))
    }

    /**
     * The video id is saved so that onRetry can send the same delete again.
     */
    private fun onDeleteResourcesError(videoId: Int, e: Throwable) {
        val networkError = e is RetrofitException
        _deleteResourcesState.setValue(Resource.error(ErrorWrapper((if (networkError) e as? RetrofitException else null))))
        val bundle = Bundle()
        bundle.putInt("PARAM_VIDEO_ID", videoId)
        handleError((if (networkError) e as? RetrofitException else null), bundle, "DELETE_RESOURCES_API")
    }

    /**
     * Input containing any letter goes to ShareUtils.convertDuration. Otherwise it is parsed as
     * HH:mm:ss and rebuilt as hours:minutes:seconds, each part through DateUtils.padWithZero and
     * zero parts as "00". Input that cannot be parsed returns "".
     */
    fun formatDuration(duration: String): String {
        if (duration.matches(Regex(".*[a-zA-Z].*"))) return ShareUtils.getInstance().convertDuration(duration)
        val date = DateUtils.parseDate(duration, "HH:mm:ss")
        var data = ""
        date?.let {
            val file: Calendar = Calendar.getInstance()
            file.time = it
            if (file.get(Calendar.HOUR_OF_DAY) != 0) data += DateUtils.padWithZero(file.get(Calendar.HOUR_OF_DAY).toString()) + ":"
            else data += "00:"
            if (file.get(Calendar.MINUTE) != 0) data += DateUtils.padWithZero(file.get(Calendar.MINUTE).toString()) + ":"
            else data += "00:"
            data += if (file.get(Calendar.SECOND) != 0) DateUtils.padWithZero(file.get(Calendar.SECOND).toString())
            else "00"
            if (data == "00") data = "00:00"
        }
        return data
    }

    /**
     * Only the last value emitted after 750 ms without new input reaches onSearchTextChanged. This
     * uses Rx schedulers directly instead of schedulerProvider. An error is printed and ends the
     * subscription.
     */
    private fun observeSearchDebounce() {
        compositeDisposable.add(publisher
                .debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSearchTextChanged(it)
                }, Throwable::printStackTrace))
    }

    /**
     * Body for batch renames; free-resource renames use the "title" key instead.
     */
    fun buildNameBody(name: String): JsonObject {
        val requestBody = JsonObject()
        requestBody.addProperty("name", name)
        return requestBody
    }

    fun buildTitleBody(title: String): JsonObject {
        val requestBody = JsonObject()
        requestBody.addProperty("title", title)
        return requestBody
    }

    /**
     * isVideos picks the free-folder endpoint; otherwise the plain folder endpoint is used. Both
     * get a {"folderIdColl":[id]} body and report into deleteFolderState.
     */
    fun deleteFolder(batchResourceFolderId: Int, isVideos: Boolean) {
        _deleteFolderState.setValue(Resource.loading())
        val observable = if (isVideos) dataManager.deleteFreeFolder(dataManager.getAuthToken(), buildFolderIdsBody(batchResourceFolderId)) else dataManager.deleteFolder(dataManager.getAuthToken(), buildFolderIdsBody(batchResourceFolderId))
        compositeDisposable.add(observable
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onFolderDeleted(it)
                }, {
                    onFolderDeleteError(batchResourceFolderId, isVideos, it)
                }))

    }

    /**
     * Saves the folder id and isVideos so that onRetry picks the same endpoint again.
     */
    private fun onFolderDeleteError(batchResourceFolderId: Int, isVideos: Boolean, e: Throwable) {
        val networkError = e is RetrofitException
        _deleteFolderState.setValue(Resource.error(ErrorWrapper((if (networkError) e as? RetrofitException else null))))
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID", batchResourceFolderId)
        bundle.putBoolean("PARAM_IS_VIDEO_RESOURCE", isVideos)
        handleError((if (networkError) e as? RetrofitException else null), bundle, "API_DELETE_FOLDER")
    }

    /**
     * The response body is ignored; success is always published as true.
     */
    private fun onFolderDeleted(model: BaseResponseModel) {
        _deleteFolderState.setValue(Resource.success(true))
    }

    fun deleteBatchFolder(batchResourceFolderId: Int) {
        _deleteFolderState.setValue(Resource.loading())
        // The catch only covers exceptions thrown while building or subscribing. Request failures
        // arrive in onBatchFolderDeleteError.
        try {
            compositeDisposable.add(dataManager.deleteBatchResourceFolder(dataManager.getAuthToken(), batch?.batchCode, buildFolderIdsBody(batchResourceFolderId))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onBatchFolderDeleted(it)
                    }, {
                        onBatchFolderDeleteError(batchResourceFolderId, it)
                    }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onBatchFolderDeleteError(batchResourceFolderId: Int, e: Throwable) {
        // Same outcome as the other error handlers: a failure that is not a RetrofitException
        // gives ErrorWrapper(null).
        _deleteFolderState.setValue(Resource.error(ErrorWrapper(e as? RetrofitException)))
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID", batchResourceFolderId)
        handleError(if (e is RetrofitException) e else null, bundle, "API_DELETE_BATCH_RESOURCE_FOLDER")
    }

    private fun onBatchFolderDeleted(response: BaseResponseModel?) {
        _deleteFolderState.setValue(Resource.success(true))
    }

    /**
     * Wraps one id in an array, giving {"folderIdColl":[id]}. It returns null only if building the
     * body throws.
     */
    fun buildFolderIdsBody(batchResourceFolderId: Int): JsonObject? {
        try {
            val requestBody = JsonObject()
            val videoIdColl = JsonArray()
            videoIdColl.add(batchResourceFolderId)
            requestBody.add("folderIdColl", videoIdColl)
            return requestBody
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Wraps one id in an array, giving {"videosIdColl":[id]}, for the free-resource delete.
     */
    fun buildVideoIdsBody(videoId: Int): JsonObject {
        val requestBody = JsonObject()
        val videoIdColl = JsonArray()
        videoIdColl.add(videoId)
        requestBody.add("videosIdColl", videoIdColl)
        return requestBody
    }

    /**
     * itemPosition is carried through to ResourceRenameModel so the observer can update the right
     * row.
     */
    fun renameBatchResource(videoId: Int, updatedName: String, itemPosition: Int) {
        _renameState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.renameBatchResource(dataManager.getAuthToken(), videoId, buildNameBody(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRenameBatchResourceSuccess(updatedName, itemPosition, it)
                }, {
                    onRenameBatchResourceError(videoId, itemPosition, updatedName, it)
                }))
    }

    /**
     * renameState always gets the error, but only a RetrofitException is passed to handleError, so
     * other failures are never offered a retry.
     */
    private fun onRenameBatchResourceError(videoId: Int, itemPosition: Int, updatedName: String, e: Throwable) {
        val bundle = Bundle()
        bundle.putInt("PARAM_VIDEO_ID", videoId)
        bundle.putInt("PARAM_ITEM_POSITION", itemPosition)
        bundle.putString("PARAM_RESOURCE_NAME", updatedName)

        val networkError = e is RetrofitException
        _renameState.setValue(Resource.error(ErrorWrapper((if (networkError) e as? RetrofitException else null))))
        if (networkError) {
            handleError(e as RetrofitException, bundle, "API_RENAME_BATCH_RESOURCE")
        }
    }

    /**
     * Combines the new name, the server's message and the row position.
     */
    private fun onRenameBatchResourceSuccess(name: String, itemPosition: Int, it: BaseResponseModel) {
        val model = ResourceRenameModel(name, it.message, itemPosition)
        _renameState.setValue(Resource.success(model))
    }

    fun renameFreeResource(videoId: Int, updatedName: String, itemPosition: Int) {
        _renameState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.renameFreeResource(dataManager.getAuthToken(), videoId, buildTitleBody(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRenameFreeResourceSuccess(updatedName, itemPosition, it)
                }, {
                    onRenameFreeResourceError(videoId, itemPosition, updatedName, it)
                }))
    }

    private fun onRenameFreeResourceError(videoId: Int, itemPosition: Int, updatedName: String, e: Throwable) {
        val bundle = Bundle()
        bundle.putInt("PARAM_VIDEO_ID", videoId)
        bundle.putInt("PARAM_ITEM_POSITION", itemPosition)
        bundle.putString("PARAM_RESOURCE_NAME", updatedName)

        val networkError = e is RetrofitException
        _renameState.setValue(Resource.error(ErrorWrapper((if (networkError) e as? RetrofitException else null))))
        if (networkError) {
            handleError(e as RetrofitException, bundle, "API_RENAME_FREE_RESOURCE")
        }
    }

    private fun onRenameFreeResourceSuccess(name: String, itemPosition: Int, it: BaseResponseModel) {
        val model = ResourceRenameModel(name, it.message, itemPosition)
        _renameState.setValue(Resource.success(model))
    }

    fun buildVisibilityBody(isVisible: Boolean): JsonObject {
        val requestBody = JsonObject()
        // The value is inverted: visible sends the NO value for "isHidden", and hidden sends YES.
        val value = if (isVisible) CategorySelectionState.NO.value else CategorySelectionState.YES.value
        requestBody.addProperty("isHidden", value)
        return requestBody
    }

    /**
     * isActive is read as visibility by buildVisibilityBody. On success the requested value, not a
     * server value, is published.
     */
    fun toggleActive(videoId: Int, isActive: Boolean) {
        _activeState.setValue(Resource.loading())
        compositeDisposable.add(dataManager.setResourceActive(dataManager.getAuthToken(), batch?.batchCode, videoId, buildVisibilityBody(isActive))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onActiveInactiveSuccess(isActive, it)
                }, {
                    onActiveInactiveError(videoId, isActive, it)
                }))
    }

    /**
     * A non-Retrofit failure is passed as null, while the bundle still carries the id and flag for
     * a retry.
     */
    private fun onActiveInactiveError(videoId: Int, isActive: Boolean, e: Throwable) {
        val networkError = e is RetrofitException
        _activeState.setValue(Resource.error(ErrorWrapper((if (networkError) e as? RetrofitException else null))))
        val bundle = Bundle()
        bundle.putInt("PARAM_VIDEO_ID", videoId)
        bundle.putBoolean("PARAM_ACTIVE_INACTIVE", isActive)
        handleError((if (networkError) e as RetrofitException else null), bundle, "API_ACTIVE_INACTIVE")
    }

    /**
     * Keeps the first non-null entry of the ADD_BATCH_MATERIAL type. If there is none, or the list
     * is null, helpVideo stays null.
     */
    private fun findHelpVideo() {
        getHelpVideos()?.let {
            for (data in it) {
                if (data != null && data.type == HelpVideoType.ADD_BATCH_MATERIAL.value) {
                    helpVideo = data
                    break
                }
            }
        }
    }

    private fun onActiveInactiveSuccess(isActive: Boolean, it: BaseResponseModel?) {
        _activeState.setValue(Resource.success(isActive))
    }

    /**
     * Needs both a bundle and a tag; unknown tags are ignored. List fetches repeat with the
     * current paging, tag, sort and search state, not with bundle values. Rename retries need
     * "PARAM_RESOURCE_NAME", which both rename error handlers always store. Example: a failed
     * rename with tag "API_RENAME_BATCH_RESOURCE" calls renameBatchResource again with the saved
     * id, name and position.
     */
    override fun onRetry(bundle: Bundle?, reportTag: String?) {
        bundle?.let {
            reportTag?.let { tag ->
                when (tag) {
                    "GET_TAGS_API" -> fetchTags()
                    "GET_BATCH_RESOURCES_API" -> fetchBatchResources()
                    "GET_BATCH_RESOURCES_API_FOR_STUDENT" -> fetchBatchResourcesForStudent()
                    "GET_FREE_RESOURCES_API" -> fetchFreeResources()
                    "DELETE_RESOURCES_API" -> deleteResources(it.getInt("PARAM_VIDEO_ID"))
                    "API_RENAME_BATCH_RESOURCE" -> renameBatchResource(it.getInt("PARAM_VIDEO_ID"), it.getString("PARAM_RESOURCE_NAME")!!, it.getInt("PARAM_ITEM_POSITION"))
                    "API_ACTIVE_INACTIVE" -> toggleActive(it.getInt("PARAM_VIDEO_ID"), it.getBoolean("PARAM_ACTIVE_INACTIVE"))
                    "API_RENAME_FREE_RESOURCE" -> renameFreeResource(it.getInt("PARAM_VIDEO_ID"), it.getString("PARAM_RESOURCE_NAME")!!, it.getInt("PARAM_ITEM_POSITION"))
                    "API_DELETE_BATCH_RESOURCE_FOLDER" -> deleteBatchFolder(it.getInt("PARAM_FOLDER_ID"))
                    "API_DELETE_FOLDER" -> deleteFolder(it.getInt("PARAM_FOLDER_ID"), it.getBoolean("PARAM_IS_VIDEO_RESOURCE"))
                }
            }
        }
    }

    /**
     * Delegates to AppSharingData and uses no state of this ViewModel.
     */
    fun buildShareMessage(itemText: String?, videoName: String?, videoId: String?): String =
        AppSharingData.buildShareMessage(itemText, videoName, videoId)

    /**
     * This and the role checks below only delegate to base.
     */
    override fun showProgress(show: Boolean) {
        base.showProgress(show)
    }

    fun isTutor() = base.isTutorLoggedIn()

    override fun isParent() = base.isParent()

    fun isGuest() = base.isGuestLoggedIn()

    fun isStudentLogin() = base.isStudentLoggedIn()

    override fun getCurrentUser(): UserBaseModel = base.getCurrentUser()

    /** The free videos are the organisation's own: its admin manages them. */
    fun canManageFreeResources() = base.isAdmin()

    /**
     * Same call as checkPermissions further down.
     */
    fun getPermissionEnums(vararg permissions: String) = base.checkPermissions(*permissions)

    /**
     * Same as getOrganizationDetails.
     */
    fun getOrgDetails() = getOrganizationDetails()

    /** Renames a free video by its title, or a batch's video by its name. */
    fun renameResource(videoId: Int, updatedName: String, itemPosition: Int) {
        // The isStudent flag picks the free endpoint; both paths publish into renameState.
        if (isStudent) renameFreeResource(videoId, updatedName, itemPosition)
        else renameBatchResource(videoId, updatedName, itemPosition)
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun getCurrentOrganization(): OrganizationDetails? {
        return base.getCurrentOrganization()
    }

    fun getUserBaseModel(): UserBaseModel? {
        return base.getUserBaseModel()
    }

    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    fun checkPermissions(vararg permissions: String): Array<PermissionEnum?> {
        return base.checkPermissions(*permissions)
    }

    override fun isFreeUser(): Boolean {
        return base.isFreeUser()
    }

    /**
     * Every reporting error path ends here. onRetry accepts the same bundle and tag back to repeat
     * the call.
     */
    override fun handleError(e: RetrofitException?, bundle: Bundle?, reportTag: String?) {
        base.handleError(e, bundle, reportTag)
    }

    override fun isPaidUser(): Boolean {
        return base.isPaidUser()
    }

    override fun isAdmin(): Boolean {
        return base.isAdmin()
    }

    override fun isOwner(): Boolean {
        return base.isOwner()
    }

    /**
     * Read once, during init, by findHelpVideo.
     */
    fun getHelpVideos(): ArrayList<HelpVideoData>? {
        return base.getHelpVideos()
    }
}
