// Stand-in for the 100ms live SDK's client (live.hms.video.sdk, not served on Maven Central): an
// in-process room, kept by its id while anyone is in it, that holds its peers, their metadata, the
// session store's keys and the messages, and tells every joined client's listener when they
// change. No audio or video is sent.
package live.hms.video.sdk

import com.google.gson.Gson
import com.google.gson.JsonElement
import live.hms.video.error.HMSException
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.sessionstore.HmsSessionStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class HMSSDK {

    /** One room: its peers, the clients joined to it and its session store's values. */
    internal class Room(val id: String) {
        val clients = CopyOnWriteArrayList<HMSSDK>()
        val values = ConcurrentHashMap<String, JsonElement>()
        val peers: List<HMSPeer> get() = clients.mapNotNull { it.localPeer }

        fun tell(action: (HMSUpdateListener) -> Unit) = clients.forEach { client -> client.listener?.let(action) }
    }

    private var room: Room? = null
    private var localPeer: HMSLocalPeer? = null
    private var listener: HMSUpdateListener? = null
    private var sessionStore: HmsSessionStore? = null

    fun getRoles(): List<HMSRole> = ROLES.map { HMSRole(it) }

    fun getLocalPeer(): HMSLocalPeer? = localPeer

    /** Everyone in the room, this client's own peer included. */
    fun getPeers(): List<HMSPeer> = room?.peers.orEmpty()

    /** The room's shared key-value store; null until joined. */
    fun getSessionStore(): HmsSessionStore? = sessionStore

    /**
     * Joins [roomId] as [name] ([userId]) in [role]; the listener hears of this join with the
     * peers already there and the store's values, then of every later change.
     */
    fun join(roomId: String, name: String, userId: String, role: HMSRole, listener: HMSUpdateListener) {
        leave()
        val joined = rooms.getOrPut(roomId) { Room(roomId) }
        val peer = HMSLocalPeer(userId + "-" + System.nanoTime(), name, userId, role)
        room = joined
        localPeer = peer
        this.listener = listener
        sessionStore = HmsSessionStore { key, value -> store(key, value) }
        joined.tell { it.onPeerUpdate(HMSPeerUpdate.PEER_JOINED, peer) }
        joined.clients.add(this)
        listener.onJoin(joined.peers, HashMap(joined.values))
    }

    fun leave() {
        val left = room ?: return
        val peer = localPeer
        left.clients.remove(this)
        if (left.clients.isEmpty()) rooms.remove(left.id)
        room = null
        localPeer = null
        sessionStore = null
        if (peer != null) left.tell { it.onPeerUpdate(HMSPeerUpdate.PEER_LEFT, peer) }
    }

    /** Sets this peer's metadata (a JSON text) and tells the room. */
    fun changeMetadata(metadata: String, resultListener: HMSActionResultListener) {
        val peer = localPeer ?: return resultListener.onError(HMSException("Not in a room"))
        peer.metadata = metadata
        room?.tell { it.onPeerUpdate(HMSPeerUpdate.METADATA_CHANGED, peer) }
        resultListener.onSuccess()
    }

    /** Sends [message] of [type] to everyone in the room, or to [recipient] alone. */
    fun sendMessage(message: String, type: String, recipient: HMSPeer?, resultListener: HMSActionResultListener) {
        val sender = localPeer ?: return resultListener.onError(HMSException("Not in a room"))
        val sent = HMSMessage(message, type, sender, recipient)
        room?.clients?.filter { recipient == null || it.localPeer?.peerID == recipient.peerID || it === this }
            ?.forEach { client -> client.listener?.onMessageReceived(sent) }
        resultListener.onSuccess()
    }

    private fun store(key: String, value: Any?): HMSException? {
        val current = room ?: return HMSException("Not in a room")
        val json = gson.toJsonTree(value)
        current.values[key] = json
        current.tell { it.onSessionStoreChanged(key, json) }
        return null
    }

    companion object {
        /** The roles the rooms know. */
        val ROLES = listOf("tutor", "student", "studentwebrtc", "demostudent", "demostudentwebrtc")
        private val rooms = ConcurrentHashMap<String, Room>()
        private val gson = Gson()
    }
}
