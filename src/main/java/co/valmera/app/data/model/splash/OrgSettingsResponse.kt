package co.valmera.app.data.model.splash

/** Server response model. */
class OrgSettingsResponse
