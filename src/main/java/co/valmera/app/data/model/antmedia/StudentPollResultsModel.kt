package co.valmera.app.data.model.antmedia

/** The poll answers a student gave in one live session, kept on the device as JSON. */
class StudentPollResultsModel(
    var pollOptionsList: ArrayList<SelectedPollOption>? = null,
    var sessionId: String? = null
)
