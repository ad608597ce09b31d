package app.login

import co.valmera.app.ui.common.loginV2.RegistrationData

/**
 * The outcomes a login attempt can end in; navigate maps each one to a screen.
 */
sealed class LoginNavigation {

    class Snackbar(val message: String?) : LoginNavigation()

    class Authenticated(val accessToken: String) : LoginNavigation()

    class SignUp(val registrationData: RegistrationData) : LoginNavigation()

}
