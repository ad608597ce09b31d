package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.alicia.zedi.R

/**
 * Offered when an OTP cannot be sent the way asked: the user switches to the other login option
 * (the entered contact is kept) or tries again.
 */
class AlternateOptionsDialog(context: Context, message: String?, private val listener: Listener) :
    AlertDialog(context) {

    interface Listener {
        fun onCredentialsPrefilled()
        fun onRetry()
    }

    init {
        setMessage(message ?: context.getString(R.string.error_occurred_please_try_again))
        setButton(BUTTON_POSITIVE, context.getString(R.string.login_or_signup)) { _, _ -> listener.onCredentialsPrefilled() }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.resend_otp)) { _, _ -> listener.onRetry() }
    }
}
