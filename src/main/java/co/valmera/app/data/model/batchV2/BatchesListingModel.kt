package co.valmera.app.data.model.batchV2

/** Server response model. */
class BatchesListingModel
