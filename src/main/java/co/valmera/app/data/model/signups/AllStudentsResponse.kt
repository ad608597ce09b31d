package co.valmera.app.data.model.signups

/** Server response model. */
class AllStudentsResponse
