package co.valmera.app.data.model.callnhelp

/** Server response model: a callback request taken (v3/receiveCallBack). */
class CallbackRequestResponse {
    var data: CallbackRequestData? = null
}
