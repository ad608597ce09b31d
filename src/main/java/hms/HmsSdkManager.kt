package hms

import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.role.HMSRole

/**
 * Holds the live class's room client: joins a room, leaves it, and keeps the user's camera, mic
 * and audio choices.
 */
object HmsSdkManager {

    private var hmsSdk: HMSSDK? = null

    var isCameraEnabled = true
        private set

    var isMicEnabled = true
        private set

    var isAudioPreferred = true
        private set

    /** The camera in use: 1 the front one, 0 the back one. */
    var cameraType = 1
        private set

    fun getHmsSdk(): HMSSDK? = hmsSdk

    /** The client, made on first use, before it joins. */
    fun getOrCreateSdk(): HMSSDK = hmsSdk ?: HMSSDK().also { hmsSdk = it }

    fun join(roomId: String, name: String, userId: String, role: HMSRole, listener: HMSUpdateListener) {
        getOrCreateSdk().join(roomId, name, userId, role, listener)
    }

    fun leave() {
        hmsSdk?.leave()
        hmsSdk = null
    }

    fun setCameraEnabled(enabled: Boolean) {
        isCameraEnabled = enabled
    }

    fun setMicEnabled(enabled: Boolean) {
        isMicEnabled = enabled
    }

    fun setCameraType(type: Int) {
        cameraType = type
    }

    fun updateAudioPreference(enabled: Boolean) {
        isAudioPreferred = enabled
    }
}
