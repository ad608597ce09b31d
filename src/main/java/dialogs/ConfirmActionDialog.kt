/*
 * Builds a confirmation dialog fragment from texts that newInstance stores in its arguments
 * bundle; onCreateDialog reads them back. The listener is not in the bundle. It is held
 * separately, through setListener. Clicks reach the listener only when one has been set; otherwise
 * they just close the dialog.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dialogcallbacks.ConfirmActionListener

/** Asks to confirm an action: its message, the action's button and a cancel button. */
class ConfirmActionDialog : DialogFragment() {

    private var listener: ConfirmActionListener? = null

    companion object {
        const val TAG = "ConfirmActionDialog"

        /**
         * The title may be null, which gives a dialog with no title. The four keys here must match
         * the keys read in onCreateDialog.
         */
        fun newInstance(negative: String, positive: String, message: String, title: String?) = ConfirmActionDialog().apply {
            arguments = Bundle().apply {
                putString("negative", negative)
                putString("positive", positive)
                putString("message", message)
                putString("title", title)
            }
        }
    }

    fun setListener(listener: ConfirmActionListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was not created through newInstance, because then it has no
        // arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, _ -> listener?.onPositiveClick() }
            .setNegativeButton(args.getString("negative")) { _, _ -> listener?.onNegativeClick() }
            .create()
    }
}
