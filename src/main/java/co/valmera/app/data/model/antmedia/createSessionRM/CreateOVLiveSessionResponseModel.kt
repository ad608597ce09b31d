package co.valmera.app.data.model.antmedia.createSessionRM

/** Server response model. */
class CreateOVLiveSessionResponseModel
