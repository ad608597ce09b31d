package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel

/** Server response model; everything the server returns about the signed-in user. */
class AllUserData {
    var user: UserBaseModel? = null
    /** A parent's children, and a student's parents. */
    var children: ArrayList<StudentBaseModel>? = null
    var parents: ArrayList<UserBaseModel>? = null
}
