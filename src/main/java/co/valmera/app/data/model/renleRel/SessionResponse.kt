package co.valmera.app.data.model.renleRel

/** Server response model: a live class session. */
class SessionResponse
