package co.valmera.app.data.model.base

/** Server response model: the analytics session's token. */
class SessionResponseModel {
    var data: SessionData? = null
}

/** The data part of [SessionResponseModel]. */
class SessionData {
    var token: String? = null
}
