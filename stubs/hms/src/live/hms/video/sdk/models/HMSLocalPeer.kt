// Stand-in for the 100ms live SDK (stubs/hms): this client's own peer and its (silent) tracks.
package live.hms.video.sdk.models

import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.role.HMSRole

class HMSLocalPeer(peerID: String, name: String, customerUserID: String, hmsRole: HMSRole) :
    HMSPeer(peerID, name, customerUserID, hmsRole) {
    val videoTrack: HMSVideoTrack? = HMSVideoTrack(peerID + "-video")
    val audioTrack: HMSAudioTrack? = HMSAudioTrack(peerID + "-audio")
}
