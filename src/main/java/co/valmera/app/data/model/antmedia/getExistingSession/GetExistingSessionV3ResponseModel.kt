package co.valmera.app.data.model.antmedia.getExistingSession

/** Server response model. */
class GetExistingSessionV3ResponseModel
