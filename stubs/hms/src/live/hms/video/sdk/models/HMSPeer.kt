// Stand-in for the 100ms live SDK (stubs/hms): a peer in a room, with its role and metadata.
package live.hms.video.sdk.models

import live.hms.video.sdk.models.role.HMSRole

open class HMSPeer(val peerID: String, val name: String, val customerUserID: String, val hmsRole: HMSRole) {
    /** Free text the peer sets (a JSON object here), e.g. its hand raise. */
    var metadata: String? = null
}
