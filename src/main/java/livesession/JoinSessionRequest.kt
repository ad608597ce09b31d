package livesession

/** Request body model sent to the server. */
class JoinSessionRequest(val entityName: String, val rejoin: Boolean, val sessionId: Int) {
    var deviceInfo: DeviceInfo? = null
}

/** The device a user joins a live class from. */
class DeviceInfo {
    var deviceName: String? = null
    var platform: String? = null
    var osVersion: String? = null
}
