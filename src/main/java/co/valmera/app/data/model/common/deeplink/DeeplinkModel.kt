package co.valmera.app.data.model.common.deeplink

/** Where a tap leads inside the app: a screen name and its parameters. */
class DeeplinkModel {
    var screen: String? = null
    var paramOne: String? = null
    var paramTwo: String? = null
    var paramThree: String? = null
    /** Where the tap that opened the deeplink came from (AppConstants.ClickSource). */
    var clickSource: String? = null
}
