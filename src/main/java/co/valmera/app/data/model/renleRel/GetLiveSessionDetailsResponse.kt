/*
 * Holds a live session's status and data, whose isTextAnimation may be null.
 */
package co.valmera.app.data.model.renleRel

/** Server response model. */
class GetLiveSessionDetailsResponse(val status: String? = null, val data: Data? = null) {
    class Data(val isTextAnimation: Int?)
}
