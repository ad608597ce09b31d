package app.ui.helpers

import co.valmera.app.ValmeraApplication

/** Keeps what links opened later need from the sign-in. */
object DeeplinkHelper {

    /** Stores the access token of a new sign-in. */
    @JvmStatic
    fun saveAccessToken(accessToken: String) {
        ValmeraApplication.instance.dataManager.setAccessToken(accessToken)
    }
}
