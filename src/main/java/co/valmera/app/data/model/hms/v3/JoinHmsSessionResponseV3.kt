package co.valmera.app.data.model.hms.v3

/** Server response model. */
class JoinHmsSessionResponseV3
