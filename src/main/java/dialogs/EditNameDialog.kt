package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import listeners.EditNameListener

/**
 * Asks for one line of text under a title; the buttons hand the text to the [EditNameListener],
 * which decides when the dialog closes.
 */
class EditNameDialog : DialogFragment() {

    private var listener: EditNameListener? = null
    private var input: EditText? = null
    private var text: String? = null

    fun setListener(listener: EditNameListener) {
        this.listener = listener
    }

    fun setText(text: String) {
        this.text = text
        input?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val field = EditText(requireContext()).apply {
            id = android.R.id.edit
            hint = args.getString(ARG_HINT)
            isSingleLine = !args.getBoolean(ARG_MULTI_LINE)
            setText(text ?: args.getString(ARG_TEXT))
        }
        input = field
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setView(field)
            .setNegativeButton(args.getString(ARG_NEGATIVE), null)
            .setPositiveButton(args.getString(ARG_POSITIVE), null)
            .create()
        // The buttons do not close the dialog themselves: the listener does.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { listener?.onCancel(field.text.toString()) }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onSubmit(field.text.toString()) }
        }
        return dialog
    }

    companion object {
        const val TAG = "EditNameDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_HINT = "hint"
        private const val ARG_MULTI_LINE = "multi_line"
        private const val ARG_TEXT = "text"

        @JvmStatic
        fun newInstance(title: String, negative: String, positive: String, hint: String,
                        multiLine: Boolean, text: String?): EditNameDialog = EditNameDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_NEGATIVE, negative)
                putString(ARG_POSITIVE, positive)
                putString(ARG_HINT, hint)
                putBoolean(ARG_MULTI_LINE, multiLine)
                putString(ARG_TEXT, text)
            }
        }
    }
}
