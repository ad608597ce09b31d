package co.valmera.app.data.model.studentprofile

/** The rows of one profile tab, of type [T]. */
class TabListResponseDataModel<T> {
    var data: ArrayList<T>? = null
}
