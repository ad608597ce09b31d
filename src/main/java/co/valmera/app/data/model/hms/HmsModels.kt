package co.valmera.app.data.model.hms

/** A peer's metadata in the room: its hand raise and the platform it joined from. */
class HMSMetaData(val handraiseStatus: String, val native: String)

/** The part of a student's peer metadata the app reads. */
class HmsStudentMetaData(val handraiseStatus: String?)

/** A pinned chat message and when it was pinned (milliseconds, as text). */
class PinnedChatData(var m: String, var t: String)

/** The tutor's state as the server keeps it. */
class Peer(val pc: Boolean, val chat: String, val mic: String, val cam: String)

class MetaDataStateFromDB(val peer: Peer, val values: HMSMetaDataValues)

/** The playback figures of a student's stream, as text. */
class HMSStudentStats {
    var bitrate: String? = null
    var bandwidthEstimate: String? = null
    var totalBytesLoaded: String? = null
    var bufferedDuration: String? = null
    var video_width: String? = null
    var video_height: String? = null
    var frame_rate: String? = null
    var dropped_frames: String? = null
    var distance_from_live_edge: String? = null
    var bitrateA: String? = null
    var bitrateV: String? = null
    var jitterA: String? = null
    var jitterV: String? = null
    var packetsLostA: String? = null
    var packetsLostV: String? = null
    var packetsLost: String? = null
}
