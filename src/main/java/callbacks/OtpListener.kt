package callbacks

/** Told when the OTP sheet has verified a changed mobile number or e-mail address. */
interface OtpListener {
    fun onMobileVerified()
    fun onEmailVerified()
}
