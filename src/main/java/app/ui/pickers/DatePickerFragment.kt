package app.ui.pickers

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Picks a date in the platform's date dialog, starting at the initial date and not before the minimum. */
class DatePickerFragment : DialogFragment() {

    private var year = 0
    private var month = 0
    private var day = 1
    private var minDate: Long? = null
    private var listener: ((Int, Int, Int) -> Unit)? = null

    companion object {
        const val TAG = "DatePickerFragment"
    }

    fun setInitialDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    fun setMinDate(millis: Long) {
        minDate = millis
    }

    /** Hears the year, the month (0 for January) and the day picked. */
    fun setOnDateSetListener(listener: (Int, Int, Int) -> Unit) {
        this.listener = listener
    }

    /** A recreated picker has lost its listener, so it closes instead of dropping the picked date. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(requireContext(), { _, year, month, day -> listener?.invoke(year, month, day) }, year, month, day)
            .apply { minDate?.let { datePicker.minDate = it } }
}
