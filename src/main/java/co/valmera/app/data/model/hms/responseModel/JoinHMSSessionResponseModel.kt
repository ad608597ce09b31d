package co.valmera.app.data.model.hms.responseModel

/** Server response model. */
class JoinHMSSessionResponseModel
