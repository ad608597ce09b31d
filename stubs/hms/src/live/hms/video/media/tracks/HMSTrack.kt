// Stand-in for the 100ms live SDK (stubs/hms): a peer's track; it carries nothing here but its mute state.
package live.hms.video.media.tracks

open class HMSTrack(val trackId: String) {
    private var mute = false

    fun isMute(): Boolean = mute

    fun setMute(mute: Boolean) {
        this.mute = mute
    }
}

class HMSVideoTrack(trackId: String) : HMSTrack(trackId)

class HMSAudioTrack(trackId: String) : HMSTrack(trackId)
