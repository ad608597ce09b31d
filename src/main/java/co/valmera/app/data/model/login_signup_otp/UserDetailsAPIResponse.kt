package co.valmera.app.data.model.login_signup_otp

/** Server response model. */
class UserDetailsAPIResponse {
    val data: UserDetailsData? = null
}

/** The data part of [UserDetailsAPIResponse]. */
class UserDetailsData {
    var responseData: AllUserData? = null
}
