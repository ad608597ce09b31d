package co.valmera.app.data.model.base

/** The signed-in user as the server describes them. */
class UserBaseModel : java.io.Serializable {
    var id: Int = -1
    var type: Int = -1
    var name: String? = null
    var imageUrl: String? = null
    var bio: String? = null
    var dob: String? = null
    var isSubAdmin: Int = 0
    var mobile: String? = null
    var email: String? = null
    var fullMobileNo: String? = null
    /** 1 when the server knows the contact, and 1 when that user has finished signing up. */
    var exists: Int = 0
    var signedUp: Int = 0
}
