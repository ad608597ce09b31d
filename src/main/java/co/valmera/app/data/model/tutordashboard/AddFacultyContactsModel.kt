package co.valmera.app.data.model.tutordashboard

/** Server response model. */
class AddFacultyContactsModel
