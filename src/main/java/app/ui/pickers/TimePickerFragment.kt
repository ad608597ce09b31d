package app.ui.pickers

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Picks a time of day in the platform's time dialog, starting at the initial time. */
class TimePickerFragment : DialogFragment() {

    private var hour = 0
    private var minute = 0
    private var is24Hour = false
    private var listener: ((Int, Int) -> Unit)? = null

    companion object {
        const val TAG = "TimePickerFragment"
    }

    fun setInitialTime(hour: Int, minute: Int, is24Hour: Boolean) {
        this.hour = hour
        this.minute = minute
        this.is24Hour = is24Hour
    }

    /** Hears the hour (0 to 23) and the minute picked. */
    fun setOnTimeSetListener(listener: (Int, Int) -> Unit) {
        this.listener = listener
    }

    /** A recreated picker has lost its listener, so it closes instead of dropping the picked time. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        TimePickerDialog(requireContext(), { _, hour, minute -> listener?.invoke(hour, minute) }, hour, minute, is24Hour)
}
