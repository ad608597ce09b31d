package co.valmera.app.data.model.batch.batchtiming

/** Server response model. */
class BatchTimingModel
