package co.valmera.app.data.model.videostore.overview.faculty

/** Server response model. */
class FacultyAddedResponseModel
