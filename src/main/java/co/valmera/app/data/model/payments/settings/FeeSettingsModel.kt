package co.valmera.app.data.model.payments.settings

/** Server response model. */
class FeeSettingsModel
