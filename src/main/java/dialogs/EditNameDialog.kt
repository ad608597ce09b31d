package dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks for a name (or a link): a title, a text field with a hint and the text to start from, and
 * two buttons. The listener decides when to dismiss: the dialog stays open on its own.
 */
class EditNameDialog : DialogFragment() {

    /** The answer under the other names screens use: cancel, or confirm with the text. */
    interface EditNameListener : dialogcallbacks.EditNameListener {
        fun onCancel() {}

        fun onConfirm(name: String) {}

        override fun onCancel(text: String) = onCancel()

        override fun onSubmit(text: String) = onConfirm(text)
    }

    private var listener: dialogcallbacks.EditNameListener? = null
    private var input: EditText? = null

    companion object {
        const val TAG = "EditNameDialog"

        /** [numeric] asks for digits only; [text] fills the field. */
        fun newInstance(title: String, negative: String, positive: String, hint: String, numeric: Boolean, text: String?) =
            EditNameDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("negative", negative)
                    putString("positive", positive)
                    putString("hint", hint)
                    putBoolean("numeric", numeric)
                    putString("text", text)
                }
            }
    }

    fun setListener(listener: dialogcallbacks.EditNameListener) {
        this.listener = listener
    }

    fun setInputText(text: String) {
        input?.setText(text)
    }

    /** The same, under the name the batch list calls it. */
    fun setText(text: String) = setInputText(text)

    private fun text() = input?.text?.toString().orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val field = EditText(requireContext()).apply {
            id = android.R.id.edit
            hint = args.getString("hint")
            inputType = if (args.getBoolean("numeric")) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
            setText(args.getString("text"))
        }
        input = field
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setView(field)
            .setPositiveButton(args.getString("positive"), null)
            .setNegativeButton(args.getString("negative"), null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onSubmit(text()) }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { listener?.onCancel(text()) }
        }
        return dialog
    }
}
