package co.valmera.app.data.model.studentprofile.info

/** Server response model. */
class InfoResponseModel
