package co.valmera.app.data.model.studentprofile.batch

/** Server response model. */
class BatchProgressModel
