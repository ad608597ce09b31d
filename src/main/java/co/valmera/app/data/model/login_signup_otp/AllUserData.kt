package co.valmera.app.data.model.login_signup_otp

/** Server response model; everything the server returns about the signed-in user. */
class AllUserData
