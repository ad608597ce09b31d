package co.valmera.app.data.model.jwplayer

/** Server response model; a help video, kept on the device as JSON. */
class HelpVideoData
