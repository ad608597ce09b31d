package co.valmera.app.data.model.videostore.overview

/** Server response model. */
class PublishUnpublishResponseModel
