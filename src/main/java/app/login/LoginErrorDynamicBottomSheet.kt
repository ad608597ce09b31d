package app.login

import android.os.Bundle
import android.view.View

/**
 * A login error the server describes itself (title and description), on the same sheet as
 * [CloseAppDialogFragment]: it cannot be swiped away, and the user either tries again or closes.
 * Back counts as close.
 */
class LoginErrorDynamicBottomSheet(
    title: String,
    description: String,
    private val onRetry: () -> Unit,
    onClose: () -> Unit
) : CloseAppDialogFragment(title, description, onClose, onRetry) {

    /** For the system's recreation only: that copy closes at once, as [CloseAppDialogFragment] does. */
    constructor() : this("", "", {}, {})

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the close-app action, retrying takes the sheet away first.
        binding.tvYes.setOnClickListener {
            dismissAllowingStateLoss()
            onRetry.invoke()
        }
    }
}
