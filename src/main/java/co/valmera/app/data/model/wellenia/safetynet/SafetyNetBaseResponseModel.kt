package co.valmera.app.data.model.wellenia.safetynet

/** Server response model: the verdict on the device's attestation. */
class SafetyNetBaseResponseModel {
    var data: String? = null
}
