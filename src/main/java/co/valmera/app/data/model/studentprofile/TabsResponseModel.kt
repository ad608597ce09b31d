package co.valmera.app.data.model.studentprofile

/** Server response model. */
class TabsResponseModel
