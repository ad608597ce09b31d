package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks to confirm a change, such as making an item visible to students or hiding it from them. */
class VisibilityDialog : DialogFragment() {

    /**
     * The answer: the confirmed change ([visibility] is the button that confirmed it), or the
     * positive and negative buttons as other screens name them.
     */
    interface VisibilityListener {
        fun onConfirm(visibility: Int) = onPositiveClick()

        fun onPositiveClick() {}

        fun onNegativeClick() {}
    }

    private var listener: VisibilityListener? = null

    companion object {
        const val TAG = "VisibilityDialog"

        fun newInstance(negative: String, positive: String, title: String, message: String?) = VisibilityDialog().apply {
            arguments = Bundle().apply {
                putString("negative", negative)
                putString("positive", positive)
                putString("title", title)
                putString("message", message)
            }
        }
    }

    fun setListener(listener: VisibilityListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, which -> listener?.onConfirm(which) }
            .setNegativeButton(args.getString("negative")) { _, _ -> listener?.onNegativeClick() }
            .create()
    }
}
