package otp

/** The answer of a sign-in that needs no typed OTP (a messaging app confirms the number). */
interface OtpResultCallback {
    fun getWhatsappId(): String?
}
