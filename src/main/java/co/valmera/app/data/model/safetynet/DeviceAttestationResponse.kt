package co.valmera.app.data.model.safetynet

/** Server response model. */
class DeviceAttestationResponse
