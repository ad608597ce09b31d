package co.valmera.app.data.model.util

/** Server response model. */
class BlockedPackagesResponseModel
