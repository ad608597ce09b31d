package co.valmera.app.data.model.batch.settings

/** Server response model. */
class BatchSettingsModel
