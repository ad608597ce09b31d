package co.valmera.app.data.model.videostore.content

/** Server response model. */
class GetBatchContentModel
