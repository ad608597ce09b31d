// Stand-in for the 100ms live SDK (stubs/hms): the answer to an action on the room.
package live.hms.video.sdk

import live.hms.video.error.HMSException

interface HMSActionResultListener {
    fun onSuccess()

    fun onError(error: HMSException)
}
