package co.valmera.app.data.model.base

/** The signed-in user as the server describes them. */
class UserBaseModel {
    var id: Int = -1
    var type: Int = -1
    var name: String? = null
    var imageUrl: String? = null
    var bio: String? = null
    var isSubAdmin: Int = 0
    var mobile: String? = null
    var email: String? = null
}
