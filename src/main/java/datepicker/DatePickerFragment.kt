package datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date picker dialog: a title, the date it opens on, the earliest and latest dates it allows;
 * the listener gets the year, the month (0-11) and the day picked. The setters stand under each
 * name the screens call them by.
 */
class DatePickerFragment : DialogFragment() {

    private var title: String? = null
    private val date = Calendar.getInstance()
    private var minDate: Long? = null
    private var maxDate: Long? = null
    private var listener: ((Int, Int, Int) -> Unit)? = null

    companion object {
        const val TAG = "DatePickerFragment"
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setHeading(heading: String) = setTitle(heading)

    fun setDefaultDate(year: Int, month: Int, day: Int) = date.set(year, month, day)

    fun setDate(year: Int, month: Int, day: Int) = setDefaultDate(year, month, day)

    fun setInitialDate(year: Int, month: Int, day: Int) = setDefaultDate(year, month, day)

    fun setMinDate(millis: Long) {
        minDate = millis
    }

    fun setMaxDate(millis: Long) {
        maxDate = millis
    }

    fun setOnDateSetListener(listener: (Int, Int, Int) -> Unit) {
        this.listener = listener
    }

    fun setDateListener(listener: (Int, Int, Int) -> Unit) = setOnDateSetListener(listener)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = DatePickerDialog(requireContext(), { _, year, month, day -> listener?.invoke(year, month, day) },
            date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        minDate?.let { dialog.datePicker.minDate = it }
        maxDate?.let { dialog.datePicker.maxDate = it }
        title?.let { dialog.setTitle(it) }
        return dialog
    }
}
