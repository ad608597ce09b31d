package co.valmera.app.data.model.studentprofile

/** Server response model carrying data of type [T]. */
class TabListResponseDataModel<T>
