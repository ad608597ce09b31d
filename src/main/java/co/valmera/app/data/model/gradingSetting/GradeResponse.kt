package co.valmera.app.data.model.gradingSetting

/** Server response model. */
class GradeResponse
