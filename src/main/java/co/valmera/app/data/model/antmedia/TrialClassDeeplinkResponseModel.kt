package co.valmera.app.data.model.antmedia

/** Server response model. */
class TrialClassDeeplinkResponseModel
