// Stand-in for the 100ms live SDK (stubs/hms): what a joined client hears from its room.
package live.hms.video.sdk

import com.google.gson.JsonElement
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer

interface HMSUpdateListener {
    /** Joined: the peers in the room (this one included) and the session store's values. */
    fun onJoin(peers: List<HMSPeer>, sessionStore: Map<String, JsonElement>)

    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)

    fun onMessageReceived(message: HMSMessage)

    fun onSessionStoreChanged(key: String, value: JsonElement?)
}

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT, METADATA_CHANGED }
