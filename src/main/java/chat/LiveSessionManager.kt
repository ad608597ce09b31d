package chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.hms.HmsStudentMetaData
import com.google.gson.Gson
import com.google.gson.JsonElement
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import events.DisableChatEvent
import events.EnableChatEvent
import events.NoticeEvent
import hms.HmsSdkManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSPeerUpdate
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import utils.DateTimeUtils
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live class's chat and people, over its room: the messages sent and received, the
 * participants and their hand raises, control messages (chat on/off, hand-raise answers), and the
 * event bus the class's screens listen to. One per process.
 */
class LiveSessionManager private constructor() : HMSUpdateListener {

    /** Events of the class; anyone may send, every subscriber hears. */
    class EventBus {
        private val subject = PublishSubject.create<Any>()

        fun send(event: Any) = subject.onNext(event)

        fun toObservable(): Observable<Any> = subject
    }

    private val eventBus = EventBus()
    private var messages = ArrayList<Messages>()
    private val messagesLiveData = MutableLiveData<ArrayList<Messages>>()
    private val participants = CopyOnWriteArrayList<RoomParticipants>()
    private val participantsLiveData = MutableLiveData<Int>()
    private var sessionId = ""
    private var userId = ""
    private var userName = ""
    private var isTutor = false
    private var restoreMessages = false
    var isChatEnabled = true
        private set
    var isHybridChatEnabled = false
        private set

    fun getEventBus(): EventBus = eventBus

    fun initialize(
        sessionId: String, userId: Int?, orgId: String, isTutor: Boolean, mode: Int,
        userName: String, batchName: String, token: String?, isHms: Boolean
    ) {
        this.sessionId = sessionId
        this.userId = userId.toString()
        this.userName = userName
        this.isTutor = isTutor
        if (!restoreMessages) messages = ArrayList()
        refreshMessages()
    }

    fun disconnect() {
        HmsSdkManager.leave()
        participants.clear()
        participantsLiveData.postValue(0)
    }

    fun getCurrentUserId(): String = userId

    fun setChatEnabled(enabled: Boolean) {
        isChatEnabled = enabled
    }

    fun setHybridChatEnabled(enabled: Boolean) {
        isHybridChatEnabled = enabled
    }

    fun setRestoreMessages(restore: Boolean) {
        restoreMessages = restore
    }

    fun getMessages(): ArrayList<Messages> = messages

    fun setMessages(list: ArrayList<Messages>) {
        messages = ArrayList(list)
    }

    fun refreshMessages() {
        messagesLiveData.postValue(messages)
    }

    fun getMessagesLiveData(): LiveData<ArrayList<Messages>> = messagesLiveData

    fun addMessage(message: Messages) {
        messages.add(message)
        refreshMessages()
    }

    fun getParticipants(): CopyOnWriteArrayList<RoomParticipants> = participants

    fun getParticipantsList(): CopyOnWriteArrayList<RoomParticipants> = participants

    /** The number of participants, posted whenever someone joins or leaves. */
    fun getParticipantsListLiveData(): LiveData<Int> = participantsLiveData

    /** Sends a chat message to everyone, or (privately) to the tutors alone. */
    fun sendMessage(text: String, isPrivate: Boolean, listener: HMSActionResultListener) {
        val sdk = HmsSdkManager.getHmsSdk() ?: return listener.onError(HMSException("Not in a room"))
        if (!isPrivate) return sdk.sendMessage(text, TYPE_CHAT, null, listener)
        val tutors = sdk.getPeers().filter { it.hmsRole.name == TUTOR_ROLE }
        if (tutors.isEmpty()) return listener.onError(HMSException("No tutor in the room"))
        tutors.forEach { sdk.sendMessage(text, TYPE_PRIVATE, it, listener) }
    }

    /**
     * Sends a control message: [requestCode] with its yes/no, to the participant whose user id is
     * [message], or to everyone when it is empty. Turning chat on or off (98) is noted here too.
     */
    fun sendControlMessage(isAllowed: Boolean, requestCode: Int, message: String) {
        val sdk = HmsSdkManager.getHmsSdk()
        val recipient = sdk?.getPeers()?.firstOrNull { it.customerUserID == message }
        if (message.isEmpty() || recipient != null)
            sdk?.sendMessage(Gson().toJson(Control(requestCode, isAllowed, message)), TYPE_CONTROL, recipient, NO_ANSWER)
        if (requestCode == CODE_CHAT_STATUS) eventBus.send(if (isAllowed) EnableChatEvent() else DisableChatEvent())
    }

    /** Sends the tutors alone a control message: [requestCode] with [message]. */
    fun sendToTutors(requestCode: Int, message: String) {
        val sdk = HmsSdkManager.getHmsSdk() ?: return
        sdk.getPeers().filter { it.hmsRole.name == TUTOR_ROLE }
            .forEach { sdk.sendMessage(Gson().toJson(Control(requestCode, true, message)), TYPE_CONTROL, it, NO_ANSWER) }
    }

    /** Tells everyone that chat is on or off, with [message] as the note. */
    fun sendChatStatus(isAllowed: Boolean, requestCode: Int, message: String) {
        HmsSdkManager.getHmsSdk()?.sendMessage(Gson().toJson(Control(requestCode, isAllowed, message)), TYPE_CONTROL, null, NO_ANSWER)
    }

    override fun onJoin(peers: List<HMSPeer>, sessionStore: Map<String, JsonElement>) {
        participants.clear()
        peers.forEach { participants.add(participantOf(it)) }
        participantsLiveData.postValue(participants.size)
    }

    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
        when (type) {
            HMSPeerUpdate.PEER_JOINED -> participants.add(participantOf(peer))
            HMSPeerUpdate.PEER_LEFT -> participants.removeAll { it.hmsPeer?.peerID == peer.peerID }
            HMSPeerUpdate.METADATA_CHANGED -> participants.firstOrNull { it.hmsPeer?.peerID == peer.peerID }
                ?.studentMetaData = metaDataOf(peer)
        }
        participantsLiveData.postValue(participants.size)
    }

    override fun onMessageReceived(message: HMSMessage) {
        if (message.type == TYPE_CONTROL) {
            // The sender has noted its own control message already.
            if (message.sender.customerUserID == userId) return
            val control = Gson().fromJson(message.message, Control::class.java)
            if (control.requestCode == CODE_CHAT_STATUS) {
                setChatEnabled(control.isAllowed)
                eventBus.send(if (control.isAllowed) ChatEnabledEvent() else ChatDisabledEvent())
            }
            eventBus.send(NoticeEvent(control.requestCode, control.isAllowed, control.message))
            return
        }
        val time = DateTimeUtils.formatDate(Date().time, DateTimeUtils.TIME_FORMAT) ?: ""
        addMessage(
            Messages(message.sender.name, message.message, time, TYPE_MESSAGE, message.sender.customerUserID,
                isChatEnabled, message.type == TYPE_PRIVATE)
        )
    }

    override fun onSessionStoreChanged(key: String, value: JsonElement?) {}

    private fun participantOf(peer: HMSPeer) =
        RoomParticipants(peer.customerUserID, peer.name, metaDataOf(peer), peer)

    private fun metaDataOf(peer: HMSPeer): HmsStudentMetaData? =
        peer.metadata?.let { Gson().fromJson(it, HmsStudentMetaData::class.java) }

    private class Control(val requestCode: Int, val isAllowed: Boolean, val message: String)

    companion object {
        /** Request codes of control messages: chat on or off, a tutor's answer to a raised hand, the leaderboard. */
        const val CODE_CHAT_STATUS = 98
        const val CODE_HAND_RAISE = 99
        /** The tutor's poll leaderboard (its rows as JSON). */
        const val CODE_LEADERBOARD = 102
        /** A poll the tutor started (CreatedPollData as JSON), and a student's answer to it (SelectedPollOption as JSON). */
        const val CODE_POLL = 103
        const val CODE_POLL_ANSWER = 104
        /** The type of a chat line that is a message (not a note). */
        const val TYPE_MESSAGE = 1
        const val TUTOR_ROLE = "tutor"
        private const val TYPE_CHAT = "chat"
        private const val TYPE_PRIVATE = "private"
        private const val TYPE_CONTROL = "control"
        private val NO_ANSWER = object : HMSActionResultListener {
            override fun onSuccess() {}
            override fun onError(error: HMSException) {}
        }
        private val instance = LiveSessionManager()

        @JvmStatic
        fun getInstance(): LiveSessionManager = instance
    }
}
