package app.login

import co.valmera.app.ui.common.loginV2.RegistrationData

/**
 * The outside sign-in's names for the login outcomes; each one is the [LoginNavigation] of the
 * same meaning, so LoginPresenter.navigate routes both alike.
 */
sealed interface LoginState {

    class LoggedIn(accessToken: String) : LoginNavigation.Authenticated(accessToken), LoginState

    class RegistrationRequired(registrationData: RegistrationData) : LoginNavigation.SignUp(registrationData), LoginState

    class Conflict(message: String?) : LoginNavigation.Snackbar(message), LoginState
}
