package co.valmera.app.data.model.videostore.overview.live

/** Server response model. */
class UpcomingListResponseModel
