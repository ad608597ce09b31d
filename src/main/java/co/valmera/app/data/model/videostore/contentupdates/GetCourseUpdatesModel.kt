package co.valmera.app.data.model.videostore.contentupdates

/** Server response model. */
class GetCourseUpdatesModel
