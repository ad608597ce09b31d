package co.valmera.app.data.model.jwplayer

/** Server response model; a help video, kept on the device as JSON: its kind, button text and link. */
class HelpVideoData {
    var type: String? = null
    var buttonText: String? = null
    var url: String? = null
}
