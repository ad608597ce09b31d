package co.valmera.app.data.model.utm

/** The campaign parameters the app was installed or opened with, kept on the device as JSON. */
class UtmModel {
    var utm_source: String? = null
    var utm_medium: String? = null
    var utm_campaign: String? = null
}
