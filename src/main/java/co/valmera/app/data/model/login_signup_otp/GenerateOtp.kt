package co.valmera.app.data.model.login_signup_otp

/** Server response model: an OTP was sent; [data] names the session to verify it in. */
class GenerateOtp {
    var data: GenerateOtpResponse? = null
}

/** The data part of [GenerateOtp]. */
class GenerateOtpResponse {
    var sessionId: Long = 0
    var isManualOtp: Int = 0
}
