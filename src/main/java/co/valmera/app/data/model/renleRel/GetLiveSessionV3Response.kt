package co.valmera.app.data.model.renleRel

/** Server response model. */
class GetLiveSessionV3Response
