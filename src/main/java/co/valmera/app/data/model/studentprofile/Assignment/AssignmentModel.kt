package co.valmera.app.data.model.studentprofile.Assignment

/** Server response model. */
class AssignmentModel
