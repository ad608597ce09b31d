package co.valmera.app.data.model.hms.responseModel

/** Server response model. */
class HmsStreamUrlResponse(val data: Data?) {
    /** The address a student plays the class from, and its kind ("HLS", or else DASH). */
    class Data(val url: String?, val streamType: String?)
}

/** The request for a session's stream address. */
class HmsStreamUrlData(val sessionId: String, val url: String)
