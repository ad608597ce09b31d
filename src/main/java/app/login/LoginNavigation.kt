/*
 * Closed set of login outcomes: a message to show, an access token for home, or sign-up data.
 */
package app.login

import co.valmera.app.ui.common.loginV2.RegistrationData

sealed class LoginNavigation {

    open class Snackbar(val message: String?) : LoginNavigation()

    open class Authenticated(val accessToken: String) : LoginNavigation()

    open class SignUp(val registrationData: RegistrationData) : LoginNavigation()

}
