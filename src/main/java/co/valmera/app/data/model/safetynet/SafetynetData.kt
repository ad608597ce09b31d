package co.valmera.app.data.model.safetynet

/** Request body model sent to the server. */
class SafetynetData
