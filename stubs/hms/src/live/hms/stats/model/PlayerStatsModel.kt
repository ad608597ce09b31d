// Stand-in for the 100ms live SDK's HLS player statistics (stubs/hms): what a player reports of its
// stream (nothing reports them here).
package live.hms.stats.model

class PlayerStatsModel(
    val videoInfo: VideoInfo,
    val bandwidth: Bandwidth,
    val bufferedDuration: Long,
    val frameInfo: FrameInfo,
    val distanceFromLive: Long
) {
    class VideoInfo(val averageBitrate: Int, val videoWidth: Int, val videoHeight: Int, val frameRate: Float)

    class Bandwidth(val bandWidthEstimate: Long, val totalBytesLoaded: Long)

    class FrameInfo(val droppedFrameCount: Int)
}
