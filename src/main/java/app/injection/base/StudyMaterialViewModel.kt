/*
 * Backs a study-material screen that lists and edits folders and attachments through DataManager
 * calls, for either a batch's documents or its other resources. The batch id, resource type and
 * folder id setters must run before any request, because every request body is built from those
 * fields by the RequestBodies companion. Each request posts loading and then success or error to
 * its own LiveData. Work runs on the io scheduler and results arrive on the ui scheduler. On
 * failure the call's arguments go into a Bundle with an API tag for handleError, and onRetry reads
 * that tag to repeat the same call. Folder listing also keeps offset and hasMore paging state
 * between calls.
 */
package app.injection.base

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import app.data.DataManager
import app.drawer2.BaseView
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import scheduler.SchedulerProvider
import utils.StringUtils

import javax.inject.Inject

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/**
 * Role checks, permission checks and handleError come from the injected base view by delegation,
 * and init passes this instance to its attach method before any request can run.
 */
class StudyMaterialViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val base: co.valmera.app.ui.base.BaseView) : ViewModel(), BaseView by base {

    private var initial = true

    init {
        base.attach(this)
    }

    /**
     * Stays 0 until setBatchId is called, and buildDeleteFolderBody leaves batchId out of its body
     * when it is 0.
     */
    private var batchId = 0
    /**
     * A value of 1 routes deletes and adds to the batch document endpoints and adds the batch keys
     * to the request bodies. Any other value uses the plain attachment routes.
     */
    private var batchFreeResource = 0
    private var folderId = 0
    private var loading = false
    /**
     * Offset sent with the next folder request. It moves on by the page size only after a full
     * page arrives, and resetPaging sets it back to 0.
     */
    private var pageOffset = 0
    /**
     * Becomes false once a page comes back short of the limit. resetPaging sets it back to true.
     */
    private var hasMore = true

    fun setBatchId(batchId: Int) {
        this.batchId = batchId
    }

    fun setResourceType(freeResource: Int) {
        batchFreeResource = freeResource
    }

    fun setFolderId(folderId: Int) {
        this.folderId = folderId
    }

    /**
     * The Boolean is the toClear argument of fetchFolders, so the observer knows whether the page
     * replaces the shown list or is added to it.
     */
    private val folders = MutableLiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>>()
    private val deleteAttachmentResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val addAttachmentResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    /**
     * On success it carries the posted URL and the caller's flag back unchanged.
     */
    private val studyMaterialUrl = MutableLiveData<Resource<Pair<String, Boolean>>>()
    private val tagsResult = MutableLiveData<Resource<TagsListModel.TagsList>>()
    private val renameResult = MutableLiveData<Resource<ResourceRenameModel>>()

    fun getExternalLinkLiveData(): LiveData<Resource<Pair<String, Boolean>>> = studyMaterialUrl

    fun getTagsLiveData(): LiveData<Resource<TagsListModel.TagsList>> = tagsResult

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> = renameResult

    fun getFolderLiveData(): LiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>> = folders

    /**
     * Despite its name, this exposes the add-attachment result that addAttachments posts to.
     */
    fun getBatchActionLiveData(): LiveData<Resource<BaseResponseModel>> = addAttachmentResult

    fun getFolderDeleteLiveData(): LiveData<Resource<BaseResponseModel>> = deleteFolderResult

    fun getAttachmentDeleteLiveData(): LiveData<Resource<BaseResponseModel>> = deleteAttachmentResult

    /**
     * fetchFolders calls this when toClear is true, so a fresh listing starts at offset 0 before
     * the query is built.
     */
    fun resetPaging() {
        pageOffset = 0
        hasMore = true
    }

    fun isLoading() = loading

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun hasMore() = hasMore

    fun isOwnerId(ownerId: Int) = ownerId == dataManager.getUserId()

    /**
     * A null batch or owner id falls back to -1, which matches only a user id of -1. Otherwise
     * editing needs a co-owner whose batch settings are present and grant study-material
     * permission as YES.
     */
    fun canEditBatch(batchList: BatchList?, batchCoownerSettings: BatchCoownerSettings?): Boolean {
        return isOwnerId(batchList?.ownerId ?: -1)
                || (isCoOwner() && batchCoownerSettings != null && batchCoownerSettings.studyMaterialPermission == AppConstants.CategorySelectionState.YES.value)
    }

    fun setInitial(isInitial: Boolean) {
        initial = isInitial
    }

    fun isInitial() = initial

    fun hasStudyMaterialAccess(): Boolean {
        // True for a co-owner whose permission flag is YES. Otherwise both the stored access flag
        // and the permission flag must pass StringUtils.isValid.
        return (isCoOwner() && hasPermission()) || (StringUtils.isValid(dataManager.getAccessFlag()) && StringUtils.isValid(dataManager.getPermissionFlag()))
    }

    fun getDataManager() = dataManager

    private var filterVisible = true

    fun isFilterVisible() = filterVisible

    fun setFilterVisible(visible: Boolean) {
        filterVisible = visible
    }

    fun isParent() = base.isParent()

    fun isGuest() = base.isGuestLoggedIn()

    fun isTutor() = base.isTutorLoggedIn()

    fun getCurrentUser() = base.getCurrentUser()

    fun getPermissions(vararg permissions: String) = checkPermissions(*permissions)

    /** Free study material is the organisation's own: its admin edits it. */
    fun canEditFreeResource() = base.isAdmin()

    /** Files may be downloaded where the organisation grants study-material access. */
    fun canDownloadFiles() = hasStudyMaterialAccess()

    /** A co-owner of batches: a tutor who does not run the organisation. */
    private fun isCoOwner() = base.isSubAdmin()

    /** The study-material permission the organisation grants its co-owners. */
    private fun hasPermission() = dataManager.getPermissionFlag() == AppConstants.CategorySelectionState.YES.value

    /**
     * The name is always sent. When StringUtils.isValid accepts batchFreeResource, the literal 1
     * and the current batchId are added as well.
     */
    fun buildRenameRequest(name: String): JsonObject {
        val buildRenameRequest = JsonObject()
        buildRenameRequest.addProperty("name", name)
        if (StringUtils.isValid(batchFreeResource)) {
            buildRenameRequest.addProperty("batchFreeResource", 1)
            buildRenameRequest.addProperty("batchId", batchId)
        }
        return buildRenameRequest
    }

    fun renameAttachment(id: Int, updatedName: String, position: Int) {
        // LiveData.setValue must run on the main thread, so every request method here must be
        // called from it. observeOn ui keeps the callbacks there too.
        renameResult.setValue(Resource.loading())
        compositeDisposable.add(dataManager.renameStudyMaterialAttachment(dataManager.getAccessToken(),
                id, buildRenameRequest(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The result pairs the new name and the server message with the list position,
                    // so the observer can update that one row.
                    renameResult.setValue(Resource.success(ResourceRenameModel(updatedName, it.message, position)))
                }, {
                    val bundle = Bundle()
                    bundle.putInt("PARAM_VIDEO_ID", id)
                    bundle.putInt("PARAM_ITEM_POSITION", position)
                    bundle.putString("PARAM_UPDATED_NAME", updatedName)
                    // Errors that are not a RetrofitException become null here and are wrapped and
                    // passed on as null.
                    val retrofitError = it as? RetrofitException
                    renameResult.setValue(Resource.error(ErrorWrapper(retrofitError)))
                    // The bundle keys written here are the ones the rename branch of onRetry reads
                    // back.
                    handleError(retrofitError, bundle, "API_RENAME_STUDY_MATERIAL_ATTACHMENT")
                }))
    }

    fun postStudyMaterial(batchCode: String?, studyMaterialUrl: String, flag: Boolean) {
        this.studyMaterialUrl.setValue(Resource.loading())
        compositeDisposable.add(dataManager.postStudyMaterialUrl(dataManager.getAccessToken(),
                batchCode, RequestBodies.buildStudyMaterialBody(studyMaterialUrl))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Echoes the caller's URL and flag rather than anything from the response.
                    this.studyMaterialUrl.setValue(Resource.success(Pair(studyMaterialUrl, flag)))
                }, {
                    val retrofitError = it as? RetrofitException
                    this.studyMaterialUrl.setValue(Resource.error(ErrorWrapper(retrofitError)))
                    val bundle = Bundle()
                    bundle.putString("PARAM_BATCH_CODE", batchCode)
                    bundle.putString("PARAM_STUDY_MATERIAL_URL", studyMaterialUrl)
                    bundle.putBoolean("PARAM_IS_EDIT", flag)
                    handleError(retrofitError, bundle, "Post_Study_Material_API")
                }))
    }

    fun fetchFolders(toClear: Boolean, tags: String?, search: String?, sortBy: String?) {
        // The loading state is posted before paging is reset and before the request body reads
        // pageOffset.
        folders.setValue(Resource.loading())
        if (toClear) {
            resetPaging()
        }
        setLoading(true)
        // The page size is both the limit sent to the server and the threshold for deciding
        // whether more pages exist.
        val limit = 20
        // The query captures pageOffset now, so the offset sent is the value from before this
        // response moves it on.
        compositeDisposable.add(dataManager.getMultilevelFolders(dataManager.getAccessToken(),
                folderId, RequestBodies.buildFoldersQuery(batchFreeResource, batchId, tags.orEmpty(), search.orEmpty(), sortBy.orEmpty(), limit, pageOffset))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    setLoading(false)
                    // Folders and attachments together count toward the page. For example, 12
                    // folders and 8 attachments make 20, so hasMore stays true and the offset
                    // moves from 0 to 20. A page with 5 and 3 makes 8, which clears hasMore and
                    // leaves the offset where it was.
                    val folderCount = it.multilevelFolder?.folders?.size ?: 0
                    val attachmentCount = it.multilevelFolder?.attachments?.size ?: 0
                    // A full page means more items may follow, so move the offset on
                    if (folderCount + attachmentCount >= limit) {
                        hasMore = true
                        pageOffset += limit
                    } else {
                        hasMore = false
                    }
                    // toClear travels with the folder so the observer can choose between replacing
                    // the list and appending to it.
                    folders.setValue(Resource.success(Pair(it.getMultilevelFolder(), toClear)))
                }, {
                    // Loading is cleared on failure as well, so a later scroll can request the
                    // page again at the same offset.
                    setLoading(false)
                    val retrofitException = it as? RetrofitException
                    folders.setValue(Resource.error(ErrorWrapper(retrofitException)))
                    val bundle = Bundle()
                    bundle.putBoolean("PARAM_TO_CLEAR", toClear)
                    bundle.putString("PARAM_TAGS", tags)
                    bundle.putString("PARAM_SEARCH", search)
                    bundle.putString("PARAM_SORT_BY", sortBy)
                    handleError(retrofitException, bundle, "API_GET_FOLDERS")
                }))
    }

    fun fetchTags(batchCode: String?) {
        tagsResult.setValue(Resource.loading())
        // A non-empty batch code is sent with the flag 1. Otherwise null is sent with the flag 0.
        compositeDisposable.add(dataManager.getTags(dataManager.getAccessToken(), AppConstants.CategorySelectionState.YES.value,
                if (StringUtils.isNotEmpty(batchCode)) batchCode else null,
                if (StringUtils.isNotEmpty(batchCode)) 1 else 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    tagsResult.setValue(Resource.success(it.tagsList))
                }, {
                    val retrofitException = it as? RetrofitException
                    tagsResult.setValue(Resource.error(ErrorWrapper(retrofitException)))
                    val bundle = Bundle()
                    bundle.putString("PARAM_BATCH_CODE", batchCode)
                    handleError(retrofitException, bundle, "Get_Tags_API")
                }))
    }

    fun deleteFolder(id: Int) {
        deleteFolderResult.setValue(Resource.loading())
        compositeDisposable.add(dataManager.deleteFolders(dataManager.getAccessToken(),
                RequestBodies.buildDeleteFolderBody(id, batchId, batchFreeResource))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Success carries no body. Observers react only to the status.
                    deleteFolderResult.setValue(Resource.success(null))
                }, {
                    val retrofitException = it as? RetrofitException
                    deleteFolderResult.setValue(Resource.error(ErrorWrapper(retrofitException)))
                    val bundle = Bundle()
                    bundle.putInt("PARAM_FOLDER_ID", id)
                    handleError(retrofitException, bundle, "API_DELETE_FOLDER")
                }))
    }

    fun deleteAttachment(attachment: Attachment) {
        deleteAttachmentResult.setValue(Resource.loading())
        // Batch documents use their own endpoint and a documentsIdColl body. Other resources send
        // attachmentsIdColl. Both use the current folderId.
        val deleteAttachment = if (batchFreeResource == 1) {
            dataManager.deleteBatchDocuments(dataManager.getAccessToken(),
                    RequestBodies.buildDeleteDocumentBody(folderId, attachment, batchFreeResource, batchId))
        } else {
            dataManager.deleteAttachments(dataManager.getAccessToken(),
                    RequestBodies.buildDeleteAttachmentBody(folderId, attachment))
        }

        compositeDisposable.add(deleteAttachment.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    deleteAttachmentResult.setValue(Resource.success(null))
                }, {
                    val retrofitException = it as? RetrofitException
                    deleteAttachmentResult.setValue(Resource.error(ErrorWrapper(retrofitException)))
                    val bundle = Bundle()
                    bundle.putParcelable("PARAM_ATTACHMENT", attachment)
                    handleError(retrofitException, bundle, "API_DELETE_ATTACHMENT")
                }))
    }

    fun addAttachments(attachment: ArrayList<Attachment>) {
        addAttachmentResult.setValue(Resource.loading())
        // Both branches build the same body. The builder itself switches between the documents and
        // attachments keys on batchFreeResource.
        val addAttachment = if (batchFreeResource == 1) {
            dataManager.addBatchDocuments(dataManager.getAccessToken(),
                    RequestBodies.buildAddAttachmentBody(folderId, attachment, batchId, batchFreeResource))
        } else {
            dataManager.addAttachments(dataManager.getAccessToken(),
                    RequestBodies.buildAddAttachmentBody(folderId, attachment, batchId, batchFreeResource))
        }

        compositeDisposable.add(addAttachment.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    addAttachmentResult.setValue(Resource.success(null))
                }, {
                    val retrofitException = it as? RetrofitException
                    addAttachmentResult.setValue(Resource.error(ErrorWrapper(retrofitException)))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("PARAM_ATTACHMENT", attachment)
                    handleError(retrofitException, bundle, "API_ADD_ATTACHMENT")
                }))
    }

    override fun onCleared() {
        // Clearing the disposables first stops any pending request from posting to this
        // ViewModel's LiveData after it is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    // Runs the request named by the API tag again with the parameters saved in the bundle
    override fun onRetry(bundle: Bundle?, failureCode: String?) {
        when (failureCode) {
            "API_GET_FOLDERS" -> {
                if (bundle != null) {
                    // A missing toClear flag defaults to true, so such a retry restarts paging
                    // from offset 0.
                    fetchFolders(bundle.getBoolean("PARAM_TO_CLEAR", true), bundle.getString("PARAM_TAGS", ""),
                            bundle.getString("PARAM_SEARCH", ""), bundle.getString("PARAM_SORT_BY", ""))
                }
            }
            "Get_Tags_API" -> {
                // A missing batch code is replaced by an empty string, which fetchTags checks with
                // StringUtils.isNotEmpty as it does any other code.
                fetchTags(bundle?.getString("PARAM_BATCH_CODE") ?: "")
            }

            "API_ADD_ATTACHMENT" -> {
                // If no list was saved, an empty list is still sent as an add request.
                val attachments = bundle?.getParcelableArrayList<Attachment>("PARAM_ATTACHMENT")
                        ?: ArrayList()
                addAttachments(attachments)
            }
            "API_DELETE_ATTACHMENT" -> {
                // Nothing is retried unless a non-null attachment was saved under the key, so the
                // cast below only sees a value that addAttachment's failure path stored.
                if (bundle != null && bundle.containsKey("PARAM_ATTACHMENT") && bundle.getParcelable<Parcelable>("PARAM_ATTACHMENT") != null) {
                    val attachment = bundle.getParcelable<Parcelable>("PARAM_ATTACHMENT")
                    deleteAttachment(attachment!! as Attachment)
                }
            }

            "API_DELETE_FOLDER" -> {
                if (bundle != null) {
                    // getInt returns 0 when the key is absent, so such a retry would target folder
                    // id 0.
                    deleteFolder(bundle.getInt("PARAM_FOLDER_ID"))
                }
            }

            "Post_Study_Material_API" -> {
                if (bundle != null) {
                    val batchCode = bundle.getString("PARAM_BATCH_CODE", "")
                    val url = bundle.getString("PARAM_STUDY_MATERIAL_URL", "")
                    postStudyMaterial(batchCode, url, bundle.getBoolean("PARAM_IS_EDIT", false))
                }
            }

            "API_RENAME_STUDY_MATERIAL_ATTACHMENT" -> {
                if (bundle != null) {
                    // The name is read with !!, which relies on renameAttachment always having
                    // stored PARAM_UPDATED_NAME in its failure bundle.
                    renameAttachment(bundle.getInt("PARAM_VIDEO_ID"),
                            bundle.getString("PARAM_UPDATED_NAME")!!,
                            bundle.getInt("PARAM_ITEM_POSITION"))
                }
            }
        }
    }

    // JSON request bodies for the folder and attachment APIs
    companion object RequestBodies {

        /**
         * Tags, search and sortBy arrive here already turned from null into empty strings by
         * fetchFolders.
         */
        fun buildFoldersQuery(batchFreeResource: Int, batchId: Int, tags: String, search: String, sortBy: String, pageSize: Int, pageOffset: Int): JsonObject {
            val body = JsonObject()
            body.addProperty("batchFreeResource", batchFreeResource)
            body.addProperty("batchId", batchId)
            body.addProperty("tags", tags)
            body.addProperty("search", search)
            body.addProperty("sortBy", sortBy)
            body.addProperty("limit", pageSize)
            body.addProperty("offset", pageOffset)
            return body
        }

        /**
         * Each attachment becomes an object with fileName, format, public_id and url. Batch
         * documents also carry batchId and the literal 1.
         */
        fun buildAddAttachmentBody(folderId: Int, attachmentArray: ArrayList<Attachment>, batchId: Int, batchFreeResource: Int): JsonObject {
            val json = JsonObject()
            json.addProperty("folderId", folderId)
            if (batchFreeResource == 1) {
                json.addProperty("batchId", batchId)
                json.addProperty("batchFreeResource", 1)
            }

            val jsonArray = JsonArray()
            attachmentArray.forEach {
                val jsonObject = JsonObject().apply {
                    addProperty("fileName", it.fileName)
                    addProperty("format", it.format)
                    addProperty("public_id", it.public_id)
                    addProperty("url", it.url)
                }
                jsonArray.add(jsonObject)
            }
            // The list key follows the endpoint addAttachments chose for the same
            // batchFreeResource value.
            if (batchFreeResource == 1) {
                json.add("documents", jsonArray)
            } else {
                json.add("attachments", jsonArray)
            }

            return json
        }

        /**
         * Only the attachment's id is sent, inside a one-element array.
         */
        fun buildDeleteAttachmentBody(folderId: Int, attachment: Attachment): JsonObject {
            val json = JsonObject()
            json.addProperty("folderId", folderId)

            val jsonObject = JsonArray()
            jsonObject.add(attachment.id)
            json.add("attachmentsIdColl", jsonObject)
            return json
        }

        /**
         * With batchFreeResource 1, which is how deleteAttachment calls it, the body gains batchId
         * and the literal 1 beside the one-element documentsIdColl.
         */
        fun buildDeleteDocumentBody(folderId: Int, attachment: Attachment, batchFreeResource: Int, batchId: Int): JsonObject {
            val json = JsonObject()
            json.addProperty("folderId", folderId)

            if (batchFreeResource == 1) {
                json.addProperty("batchId", batchId)
                json.addProperty("batchFreeResource", 1)
            }

            val jsonObject = JsonArray()
            jsonObject.add(attachment.id)
            json.add("documentsIdColl", jsonObject)
            return json
        }

        /**
         * Unlike the attachment bodies, this one has no folderId field: the folder to delete goes
         * only into folderIdColl.
         */
        fun buildDeleteFolderBody(folderId: Int, batchId: Int, batchFreeResource: Int): JsonObject {
            val json = JsonObject()
            // A batchId of 0 means no batch was set, so the field is left out rather than sent as
            // 0.
            if (batchId != 0) json.addProperty("batchId", batchId)
            if (batchFreeResource == 1)
                json.addProperty("batchFreeResource", 1)

            val jsonObject = JsonArray()
            jsonObject.add(folderId)
            json.add("folderIdColl", jsonObject)
            return json
        }

        fun buildStudyMaterialBody(studyMaterialUrl: String): JsonObject {
            val body = JsonObject()
            // The URL goes under batchStudyMaterialUrl, and an empty URL is sent as an empty
            // string rather than omitted.
            body.addProperty("batchStudyMaterialUrl", if (TextUtils.isEmpty(studyMaterialUrl)) "" else studyMaterialUrl)
            return body
        }

    }

}
