package co.valmera.app.data.model.callnhelp

/** What the user is told once their callback request is taken. */
class CallbackRequestData {
    var headingText: String? = null
    var subHeadingText: String? = null
    var messageIcon: String? = null
}
