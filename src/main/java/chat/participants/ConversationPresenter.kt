/*
 * Drives a conversation's participant screen: it pages through participants, creates a group,
 * renames a conversation, removes a participant and switches reply permission through DataManager.
 * Each action runs its call on the io scheduler, delivers on the ui scheduler and adds the
 * subscription to the shared CompositeDisposable, then hands the result to a private success or
 * error handler. Error handlers pack the call's arguments into a Bundle under a tag for
 * handleApiError, and retryRequest reads that Bundle back by tag to repeat the same call. The
 * paging fields are shared by loadParticipants, onParticipantsLoaded and resetPaging, and the view
 * reads them through the getters.
 */
package chat.participants

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import collections.CollectionUtils
import com.google.gson.Gson
import utils.StringUtils
import app.data.DataManager
import java.util.ArrayList
import javax.inject.Inject
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import com.google.gson.reflect.TypeToken

/**
 * dataManager, schedulerProvider, compositeDisposable, mvpView, isViewAttached and handleApiError
 * are used here but not declared in this class; the first three are passed up to BasePresenter.
 */
class ConversationPresenter<V : ConversationMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ConversationMvpPresenter<V> {

    /**
     * Offset sent with the next participants request; it is 0 after resetPaging and grows by
     * pageSize only when a full page arrives, so after two full pages it is 40.
     */
    private var offset = 0
    /**
     * Used both as the requested page size and as the threshold that decides whether more pages
     * exist.
     */
    private var pageSize = 20
    /**
     * Set true by loadParticipants; within this class only setLoading sets it back.
     */
    private var loading: Boolean = false
    /**
     * Stays true until a page shorter than pageSize arrives, and is set true again by resetPaging.
     */
    private var hasMore = true

    companion object {
        /**
         * Tag under which a failed create-group call reaches handleApiError and is matched again
         * in retryRequest.
         */
        const val API_CREATE_GROUP = "API_CREATE_GROUP"

        /**
         * Bundle keys for the createGroup arguments saved with its error.
         */
        const val PARAM_CONVERSATION_TYPE = "PARAM_CONVERSATION_TYPE"
        const val PARAM_CONVERSATION_NAME = "PARAM_CONVERSATION_NAME"
        const val PARAM_CONVERSATION_LIST = "PARAM_CONVERSATION_LIST"

        /**
         * Tags for the other calls, each matched by one branch of retryRequest.
         */
        private const val API_GET_PARTICIPANTS_LIST = "API_GET_PARTICIPANTS_LIST"
        private const val API_REMOVE_PARTICIPANT = "API_REMOVE_PARTICIPANT"
        private const val API_SWITCH_REPLY_STATUS = "API_SWITCH_REPLY_STATUS"
        private const val API_UPDATE_GROUP_NAME = "API_UPDATE_GROUP_NAME"
        /**
         * Bundle keys for the arguments those calls need on retry.
         */
        private const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
        private const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        private const val PARAM_PARTICIPANT_ID = "PARAM_PARTICIPANT_ID"
        private const val PARAM_QUERY = "PARAM_QUERY"
        private const val PARAM_REPLY_STATUS = "PARAM_REPLY_STATUS"
        private const val PARAM_GROUP_NAME = "PARAM_GROUP_NAME"
    }

    /**
     * Saves the type, name and id list so that a retry rebuilds the same create-group request.
     */
    private fun onCreateGroupError(conversationType: Int, conversationName: String, list: ArrayList<Int>, throwable: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideLoading()

        // Any throwable that is not a RetrofitException becomes null here and is passed on as
        // such.
        val apiError = throwable as? RetrofitException

        val extras = Bundle().apply {
            putInt(PARAM_CONVERSATION_TYPE, conversationType)
            putString(PARAM_CONVERSATION_NAME, conversationName)
            putIntegerArrayList(PARAM_CONVERSATION_LIST, list)
        }

        handleApiError(apiError, extras, API_CREATE_GROUP)
    }

    /**
     * Reads the new conversation id from the response's conversationDetail and asks the view to
     * open that conversation.
     */
    private fun onCreateGroupSuccess(response: CreateConversationResponse) {
        mvpView.hideLoading()

        val conversationId = response.conversationDetail.conversationId
        mvpView.openConversation(conversationId)
    }

    /**
     * Updates paging from the size of the returned page, then hands the list to the view along
     * with the unchanged clear flag.
     */
    private fun onParticipantsLoaded(clear: Boolean, model: ParticipantsResponseModel) {
        if (!isViewAttached)
            return

        // A short page means there is nothing more to load
        model.participantsResponse?.participantList?.let {
            // With pageSize 20, a page of 20 keeps hasMore true and moves offset from 0 to 20; a
            // page of 7 sets hasMore false and leaves offset alone. A null response or list runs
            // neither branch, so both fields keep their values.
            if (it.size < pageSize) {
                setHasMore(false)
            } else {
                setHasMore(true)
                offset += pageSize
            }
        }

        mvpView.hideLoading()
        // A missing response or list becomes an empty ArrayList, so showParticipants always
        // receives a list.
        val list = model.participantsResponse?.participantList?.let {
            CollectionUtils.toList(it)
        } ?: ArrayList()
        mvpView.showParticipants(model, clear, list as ArrayList<ChatUser>)
    }

    /**
     * Offset was not advanced on failure, so a retry with the saved clear, conversation id and
     * query asks for the same page again.
     */
    private fun onParticipantsError(clear: Boolean, conversationId: String, query: String, throwable: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideLoading()

        val apiError = throwable as? RetrofitException

        val extras = Bundle().apply {
            putBoolean(PARAM_TO_CLEAR, clear)
            putString(PARAM_CONVERSATION_ID, conversationId)
            putString(PARAM_QUERY, query)
        }

        handleApiError(apiError, extras, API_GET_PARTICIPANTS_LIST)
    }

    /**
     * Shows a confirmation, asks the view to reload its list, then hides the loading indicator.
     */
    private fun onParticipantRemoved(model: BaseResponseModel) {
        if (!isViewAttached)
            return

        mvpView.showToast(ValmeraApplication.context.getString(R.string.participant_removed))
        mvpView.refreshList()
        mvpView.hideLoading()
    }

    /**
     * Saves the conversation and participant id so that retryRequest can call removeParticipant
     * again.
     */
    private fun onRemoveParticipantError(conversationId: String, removeParticipantId: Int, throwable: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideLoading()

        val apiError = throwable as? RetrofitException

        val extras = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putInt(PARAM_PARTICIPANT_ID, removeParticipantId)
        }

        handleApiError(apiError, extras, API_REMOVE_PARTICIPANT)
    }

    /**
     * A replyStatus of 0 shows the turned-off message; any other value, such as 1 or -1, shows the
     * turned-on message.
     */
    private fun onReplyStatusUpdated(replyStatus: Int, model: BaseResponseModel) {
        if (!isViewAttached)
            return

        if(replyStatus == 0){
            mvpView.showToast(R.string.replies_are_turned_off)
        }else {
            mvpView.showToast(ValmeraApplication.context.getString(R.string.replies_are_turned_on))
        }

        mvpView.refreshList()
        mvpView.hideLoading()
    }

    /**
     * Saves the reply status as well, so the retry sends the same canReply value.
     */
    private fun onReplyStatusError(conversationId: String, removeParticipantId: Int, replyStatus: Int, throwable: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideLoading()

        val apiError = throwable as? RetrofitException

        val extras = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putInt(PARAM_PARTICIPANT_ID, removeParticipantId)
            putInt(PARAM_REPLY_STATUS, replyStatus)
        }

        handleApiError(apiError, extras, API_SWITCH_REPLY_STATUS)
    }

    /**
     * Shows the name that was sent, not a value read from the response.
     */
    private fun onGroupNameUpdated(groupName: String, model: BaseResponseModel) {
        if (!isViewAttached)
            return

        mvpView.showGroupName(groupName)
        mvpView.hideLoading()
    }

    /**
     * Saves the id and the requested name for retryRequest.
     */
    private fun onGroupNameError(conversationId: String, groupName: String, throwable: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideLoading()

        val apiError = throwable as? RetrofitException

        val extras = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putString(PARAM_GROUP_NAME, groupName)
        }

        handleApiError(apiError, extras, API_UPDATE_GROUP_NAME)
    }

    /**
     * Sends an empty name and action -1, so buildParticipantsRequest writes canReply. For example,
     * ("c1", 5, 0) gives {"_conversationId":"c1","participantId":5,"canReply":0}, while a
     * replyStatus of -1 leaves canReply out.
     */
    override fun switchReplyStatus(conversationId: String, removeParticipantId: Int, replyStatus: Int) {
        compositeDisposable.add(
            dataManager.updateReplyStatus(
                dataManager.accessToken, buildParticipantsRequest(conversationId, removeParticipantId, "", replyStatus, -1),
                if (StringUtils.isValid(dataManager.userId)) {
                    // userId is sent only when StringUtils.isValid accepts it, otherwise null;
                    // every call in this class follows the same pattern, and organizationId is
                    // always sent.
                    dataManager.userId
                } else null,
                dataManager.organizationId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onReplyStatusUpdated(replyStatus, model) },
                    { throwable -> onReplyStatusError(conversationId, removeParticipantId, replyStatus, throwable) }
                )
        )
    }

    /**
     * Shows loading before the call; the success and error handlers both hide it.
     */
    override fun createGroup(conversationType: Int, conversationName: String, list: ArrayList<Int>) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.createGroup(
                dataManager.accessToken, buildCreateGroupRequest(conversationType, conversationName, list),
                if (StringUtils.isValid(dataManager.userId)) {
                    dataManager.userId
                } else null,
                dataManager.organizationId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onCreateGroupSuccess(response) },
                    { throwable -> onCreateGroupError(conversationType, conversationName, list, throwable) }
                )
        )
    }

    /**
     * A clear request resets offset to 0 and hasMore to true before the offset is read into the
     * call, so it always fetches the first page; otherwise the current offset is used.
     */
    override fun loadParticipants(clear: Boolean, conversationId: String, query: String) {
        mvpView.showLoading()
        loading = true
        if (clear) {
            resetPaging()
        }
        compositeDisposable.add(
            dataManager.getParticipants(
                dataManager.accessToken, conversationId, query, pageSize, offset,
                if (StringUtils.isValid(dataManager.userId)) {
                    dataManager.userId
                } else null,
                dataManager.organizationId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onParticipantsLoaded(clear, model) },
                    { throwable -> onParticipantsError(clear, conversationId, query, throwable) }
                )
        )
    }

    /**
     * Passes participantId -1 so no participant list is added; a non-empty name is the only change
     * sent, and an empty name leaves just _conversationId.
     */
    override fun updateGroupName(conversationId: String, groupName: String) {
        compositeDisposable.add(
            dataManager.updateGroupName(
                dataManager.accessToken, buildUpdateRequest(conversationId, -1, groupName, -1, -1),
                if (StringUtils.isValid(dataManager.userId)) {
                    dataManager.userId
                } else null,
                dataManager.organizationId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onGroupNameUpdated(groupName, model) },
                    { throwable -> onGroupNameError(conversationId, groupName, throwable) }
                )
        )
    }

    override fun getHasMore(): Boolean {
        return hasMore
    }

    /**
     * Read by the view, alongside getHasMore, to decide whether another page may be requested.
     */
    override fun getLoading(): Boolean {
        return loading
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setHasMore(more: Boolean) {
        hasMore = more
    }

    /**
     * conversationSource is added only when isSourceRequired() returns true. The id list is
     * written as a JSON array, so [3, 9] becomes "participantList":[3,9].
     */
    fun buildCreateGroupRequest(conversationType: Int, conversationName: String,
                                list: ArrayList<Int>): JsonObject {
        val request = JsonObject()
        request.addProperty("conversationType", conversationType)
        request.addProperty("conversationName", conversationName)

        if (isSourceRequired())
            request.addProperty("conversationSource", 8)

        request.add("participantList", Gson().toJsonTree(list, ParticipantListType().type).asJsonArray)

        return request
    }

    /**
     * These TypeToken subclasses carry the generic ArrayList<Int> type that Gson's toJsonTree
     * needs.
     */
    internal class ParticipantListType : TypeToken<ArrayList<Int>>()

    internal class ParticipantIdListType : TypeToken<ArrayList<Int>>()

    /**
     * A participantId of -1 means no participant, and any other value is wrapped in a one-element
     * participantIdList. removeParticipant("c1", 5) yields
     * {"_conversationId":"c1","participantIdList":[5],"action":0}.
     */
    fun buildUpdateRequest(conversationId: String, participantId: Int, conversationName: String,
                           canReply: Int, action: Int): JsonObject {
        val request = JsonObject()
        request.addProperty("_conversationId", conversationId)

        if (participantId != -1) {
            val participantList = ArrayList<Int>()
            participantList.add(participantId)
            request.add("participantIdList", Gson().toJsonTree(participantList, ParticipantIdListType().type).asJsonArray)
        }

        // Only one change is sent: the name first, then the action, then the reply setting
        if (conversationName.isNotEmpty()) {
            request.addProperty("conversationName", conversationName)
        } else if (action != -1) {
            request.addProperty("action", action)
        } else if (canReply != -1) {
            request.addProperty("canReply", canReply)
        }

        return request
    }

    /**
     * Unlike buildUpdateRequest, the participant goes in as a single number under participantId
     * rather than inside a list.
     */
    fun buildParticipantsRequest(conversationId: String, removeParticipantId: Int, conversationName: String,
                                 canReply: Int, action: Int): JsonObject {
        val request = JsonObject()
        request.addProperty("_conversationId", conversationId)

        if (removeParticipantId != -1) {
            request.addProperty("participantId", removeParticipantId)
        }

        if (conversationName.isNotEmpty()) {
            request.addProperty("conversationName", conversationName)
        } else if (action != -1) {
            request.addProperty("action", action)
        } else if (canReply != -1) {
            request.addProperty("canReply", canReply)
        }

        return request
    }

    /**
     * Leaves loading untouched, and loadParticipants calls it only when clear is true.
     */
    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    // Repeats a failed request from the extras saved with its error
    override fun retryRequest(extras: Bundle?, tag: String?) {
        // A null or unknown tag matches no branch, and null extras skip the branch, so nothing is
        // retried.
        when (tag) {
            API_CREATE_GROUP -> {
                extras?.let {
                    val conversationType = it.getInt(PARAM_CONVERSATION_TYPE)
                    val conversationName = it.getString(PARAM_CONVERSATION_NAME, "")
                    val list = it.getIntegerArrayList(PARAM_CONVERSATION_LIST) as ArrayList<Int>

                    createGroup(conversationType, conversationName, list)
                }
            }

            API_UPDATE_GROUP_NAME -> {
                extras?.let {
                    // A missing id or name falls back to the literal "N/A" rather than null.
                    val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                    val groupName = it.getString(PARAM_GROUP_NAME, "N/A")

                    updateGroupName(conversationId, groupName)
                }
            }

            API_SWITCH_REPLY_STATUS -> {
                extras?.let {
                    val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                    val removeParticipantId = it.getInt(PARAM_PARTICIPANT_ID)
                    // A missing reply status reads as -1, which keeps canReply out of the rebuilt
                    // request; a missing participant id reads as 0.
                    val replyStatus = it.getInt(PARAM_REPLY_STATUS, -1)

                    switchReplyStatus(conversationId, removeParticipantId, replyStatus)
                }
            }

            API_GET_PARTICIPANTS_LIST -> {
                extras?.let {
                    // A missing clear flag reads as false, so the retry keeps the current offset.
                    val clear = it.getBoolean(PARAM_TO_CLEAR, false)
                    val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                    val query = it.getString(PARAM_QUERY, "")

                    loadParticipants(clear, conversationId, query)
                }
            }

            API_REMOVE_PARTICIPANT -> {
                extras?.let {
                    val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                    val removeParticipantId = it.getInt(PARAM_PARTICIPANT_ID)

                    removeParticipant(conversationId, removeParticipantId)
                }
            }
        }
    }

    /**
     * Sends action 0 together with the participant id list; it shows no loading, though both
     * handlers hide it.
     */
    override fun removeParticipant(conversationId: String, removeParticipantId: Int) {
        compositeDisposable.add(
            dataManager.removeParticipant(
                dataManager.accessToken, buildUpdateRequest(conversationId, removeParticipantId, "", -1, 0),
                if (StringUtils.isValid(dataManager.userId)) {
                    dataManager.userId
                } else null,
                dataManager.organizationId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onParticipantRemoved(model) },
                    { throwable -> onRemoveParticipantError(conversationId, removeParticipantId, throwable) }
                )
        )
    }
}
