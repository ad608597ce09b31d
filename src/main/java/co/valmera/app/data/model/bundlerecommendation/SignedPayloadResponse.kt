package co.valmera.app.data.model.bundlerecommendation

/** Server response model. */
class SignedPayloadResponse
