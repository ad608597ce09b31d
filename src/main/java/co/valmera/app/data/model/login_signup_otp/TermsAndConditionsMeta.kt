package co.valmera.app.data.model.login_signup_otp

/** The terms and conditions as the dialog shows them: their title and where to read them. */
class TermsAndConditionsMeta {
    var title: String? = null
    var url: String? = null
}
