package co.valmera.app.data.model.login_signup_otp

/** Server response model. */
class UserDetailsAPIResponse
