// Stand-in for the 100ms live SDK (stubs/hms): the WebRTC statistics a room reports (no media flows
// here, so nothing reports them).
package live.hms.video.connection.stats

class HMSResolution(val width: Int, val height: Int)

class HMSLocalAudioStats(val bitrate: Double?)

class HMSLocalVideoStats(val resolution: HMSResolution?, val frameRate: Double?, val bitrate: Double?)

class HMSRemoteAudioStats(val bitrate: Double?, val jitter: Double?, val packetsLost: Int?)

class HMSRemoteVideoStats(val resolution: HMSResolution?, val frameRate: Double?, val bitrate: Double?,
                          val jitter: Double?, val packetsLost: Int?)

class HMSCombinedStats(val packetsLost: Int?)

class HMSRTCStatsReport(val combined: HMSCombinedStats)
