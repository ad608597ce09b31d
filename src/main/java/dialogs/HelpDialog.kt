package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Explains, under the org's own heading, where the OTP was sent and what to do with it. */
class HelpDialog(context: Context, message: String?, heading: String?) : AlertDialog(context) {

    init {
        setTitle(heading)
        setMessage(message)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
