package app.childpicker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import co.valmera.app.data.model.base.StudentBaseModel

/**
 * Lets a parent pick which child to view. The children come under "param_list"; choosing one calls
 * the select listener, and "add child" the cancel listener.
 */
class ChildPickerFragment : DialogFragment() {

    private var onSelect: ((StudentBaseModel) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setListeners(onSelect: (StudentBaseModel) -> Unit, onCancel: () -> Unit) {
        this.onSelect = onSelect
        this.onCancel = onCancel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val children = arguments?.getParcelableArrayList<StudentBaseModel>("param_list").orEmpty()
        return AlertDialog.Builder(requireContext())
            .setItems(children.map { it.name.orEmpty() }.toTypedArray()) { _, which ->
                onSelect?.invoke(children[which])
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel?.invoke() }
            .create()
    }

    companion object {
        @JvmStatic
        fun tag(): String = ChildPickerFragment::class.java.simpleName
    }
}
