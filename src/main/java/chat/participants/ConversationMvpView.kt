package chat.participants

import app.drawer2.MvpView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import java.util.ArrayList

/** The participant screen of a conversation, as ConversationPresenter drives it. */
interface ConversationMvpView : MvpView {
    /** A group was created: opens its conversation. */
    fun openConversation(conversationId: String)

    /** A page of participants; [clear] when it is the first page of a new list. */
    fun showParticipants(model: ParticipantsResponseModel, clear: Boolean, list: ArrayList<ChatUser>)

    /** Loads the list again from its first page. */
    fun refreshList()

    fun showGroupName(groupName: String)
}
