package co.valmera.app.data.model.base

/** A student as the server lists them, e.g. a parent's child. */
class StudentBaseModel {
    var studentId: Int = -1
    var name: String? = null
    var imageUrl: String? = null
    var signedUp: Int = 0
}
