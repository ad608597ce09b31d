// Stand-in for the 100ms live SDK (stubs/hms): a room's shared key-value store. A value set here
// is kept (as JSON) by the room and reaches every client joined to it.
package live.hms.video.sessionstore

import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener

class HmsSessionStore internal constructor(private val write: (String, Any?) -> HMSException?) {

    fun set(data: Any?, key: String, listener: HMSActionResultListener) {
        val error = write(key, data)
        if (error == null) listener.onSuccess() else listener.onError(error)
    }
}
