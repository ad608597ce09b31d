package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Asks to confirm an action: an icon, a title, a message (and a note under it), the action's
 * button and, when [showNegative], a dismiss button; [from] tells the listener which dialog
 * answered.
 */
class ConfirmDialog @JvmOverloads constructor(
    context: Context, private val from: Int, icon: Int, title: String, message: String, positive: String,
    private val listener: ConfirmListener, cancelable: Boolean, negative: String, showNegative: Boolean,
    htmlMessage: Boolean = false, note: String? = null
) : AlertDialog(context) {

    /** The answer; a listener implements one pair: positive/negative or confirm/cancel. */
    interface ConfirmListener {
        fun onPositiveClick(from: Int) = onConfirm(from)

        fun onNegativeClick(from: Int) = onCancel(from)

        fun onConfirm(action: Int) {}

        fun onCancel(action: Int) {}
    }

    init {
        setIcon(icon)
        setTitle(title)
        val text = if (htmlMessage) androidx.core.text.HtmlCompat.fromHtml(message, 0).toString() else message
        setMessage(listOfNotNull(text.ifEmpty { null }, note).joinToString("\n\n"))
        setCancelable(cancelable)
        setButton(BUTTON_POSITIVE, positive) { _, _ -> listener.onPositiveClick(from) }
        if (showNegative) setButton(BUTTON_NEGATIVE, negative) { _, _ -> listener.onNegativeClick(from) }
    }
}
