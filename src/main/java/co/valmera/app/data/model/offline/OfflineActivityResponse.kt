package co.valmera.app.data.model.offline

/** Server response model. */
class OfflineActivityResponse
