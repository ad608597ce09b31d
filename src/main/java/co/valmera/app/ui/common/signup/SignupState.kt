package co.valmera.app.ui.common.signup

/** Where a sign-up request leads: home once registered, or back to the OTP when it was wrong. */
enum class SignupState { OPEN_HOME, OPEN_OTP }
