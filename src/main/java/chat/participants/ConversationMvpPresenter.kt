/*
 * Declares what the participants screen calls on its presenter: paged loading, renaming, creating
 * a group, removing members and switching replies. It also holds the loading and has-more flags
 * that the screen reads and resets to gate page requests.
 */
package chat.participants

import android.os.Bundle
import app.drawer2.MvpPresenter
import java.util.ArrayList

/** What the participant screen of a conversation asks of its presenter. */
interface ConversationMvpPresenter<V : ConversationMvpView> : MvpPresenter<V> {
    fun switchReplyStatus(conversationId: String, removeParticipantId: Int, replyStatus: Int)
    fun createGroup(conversationType: Int, conversationName: String, list: ArrayList<Int>)
    fun loadParticipants(clear: Boolean, conversationId: String, query: String)
    fun updateGroupName(conversationId: String, groupName: String)
    fun getHasMore(): Boolean
    fun getLoading(): Boolean
    fun setLoading(loading: Boolean)
    fun retryRequest(extras: Bundle?, tag: String?)
    fun removeParticipant(conversationId: String, removeParticipantId: Int)
}
