/*
 * Lets the user set an optional start and end time, then reports both through a callback when
 * Apply is pressed. Each side has a checkbox that enables its text field and fills in a default
 * time. Tapping the field opens a date picker, and the chosen date opens a time picker; the final
 * result writes into that side's Calendar. A time that is not in the past is kept in startMillis
 * or endMillis, while a past time unchecks the box and shows an error. On apply, each checked side
 * reports its shown text and millis, and each unchecked side reports -1.
 */
package app.schedule

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.databinding.CoownerAdapter
import app.drawer2.BaseBottomSheetFragment
import androidx.core.content.ContextCompat
import app.ui.helpers.DateUtils2
import app.ui.pickers.DatePickerFragment
import app.ui.pickers.TimePickerFragment
import utils.StringUtils
import co.alicia.zedi.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar

/** [startText] and [endText] show the window's current times, [shownStart] and [shownEnd] (epoch millis). */
class FreeTestBottomSheet(private val callback: FreeTestBottomSheetCallback, private val startText: String?, private val endText: String?,
                          shownStart: Long? = null, shownEnd: Long? = null) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has no callback, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(object : FreeTestBottomSheetCallback {
        override fun onStartTimeSelected(label: String, millis: Long) = Unit
        override fun onEndTimeSelected(label: String, millis: Long) = Unit
    }, null, null)

    /**
     * Assigned in onCreateView before any listener is attached, so every handler below can read
     * it.
     */
    private lateinit var binding: CoownerAdapter

    /**
     * Created in initViews at the current time. Each date or time pick changes the calendar in
     * place, so reopening a picker starts from the last pick on that side.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null

    /**
     * The shown start, else a default 3 minutes ahead (3 × 60000 = 180,000 ms), so checking the
     * start box without picking a time still shows a time after now.
     */
    private var startMillis = shownStart ?: (System.currentTimeMillis() + (3 * 60000))
    /**
     * The shown end, else the current time until the end box is toggled or an end time is picked.
     */
    private var endMillis = shownEnd ?: System.currentTimeMillis()
    /**
     * Opens fully expanded and cannot be dragged down into the hidden state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        val behavior = dialog.behavior
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CoownerAdapter.inflate(inflater, container, false)
        initViews()
        return binding.root
    }
    private fun initViews() {
        // Initialize the calendars
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()

        // These boxes are checked before the listeners are set below, so onStartToggled and
        // onEndToggled do not run here and cannot overwrite the passed-in text with a default.
        if (StringUtils.isNotEmpty(startText)) {
            binding.tvStartDateAndTime.setText(startText)
            binding.cbStartTime.isChecked = true
            binding.tvStartDateAndTime.isEnabled = true
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }
        if (StringUtils.isNotEmpty(endText)) {
            binding.tvEndDateAndTime.setText(endText)
            binding.cbEndTime.isChecked = true
            binding.tvEndDateAndTime.isEnabled = true
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }
        binding.cbStartTime.setOnCheckedChangeListener { buttonView, isChecked ->
            onStartToggled(buttonView, isChecked)
        }

        binding.cbEndTime.setOnCheckedChangeListener { buttonView, isChecked ->
            onEndToggled(buttonView, isChecked)
        }

        binding.tvStartDateAndTime.setOnClickListener {
            onStartTimeClick(it)
        }

        binding.tvEndDateAndTime.setOnClickListener {
            onEndTimeClick(it)
        }

        binding.btnApply.setOnClickListener {
            onConfirmClick(it)
        }

        binding.btnCancel.setOnClickListener {
            onCancelClick(it)
        }
    }
    private fun onStartToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // A disabled field receives no clicks, so the pickers open only while the box is checked.
        binding.tvStartDateAndTime.isEnabled = binding.cbStartTime.isChecked
        binding.tvStartTimeError.visibility = View.GONE
        if (isChecked) {
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
            // Shows startMillis, which is either the last accepted pick, the shown start, or the
            // 3-minute default.
            binding.tvStartDateAndTime.setText(DateUtils2.formatDateAndTime(startMillis))
        } else {
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvStartDateAndTime.setText("")
        }
    }

    private fun onStartTimeClick(view: View) {
        binding.tvStartTimeError.visibility = View.GONE
        startCalendar?.let {
            showDatePicker(it, binding.tvStartDateAndTime, true, binding.tvStartTimeError)
        }
    }

    private fun onEndToggled(buttonView: CompoundButton, isChecked: Boolean) {
        binding.tvEndDateAndTime.isEnabled = binding.cbEndTime.isChecked
        binding.tvEndTimeError.visibility = View.GONE
        // The end defaults to 3 hours after the start (3 × 60 × 60000 = 10,800,000 ms). This runs
        // on check only; on uncheck the text is cleared just below.
        if (isChecked) {
            // Overwrites any earlier end pick. For example, a startMillis of 1,000,000 gives an
            // endMillis of 11,800,000.
            endMillis = startMillis + (3 * 60 * 60000)
            binding.tvEndDateAndTime.setText(DateUtils2.formatDateAndTime(endMillis))
        }

        if (isChecked) {
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        } else {
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvEndDateAndTime.setText("")
        }
    }

    private fun onEndTimeClick(view: View) {
        binding.tvEndTimeError.visibility = View.GONE
        endCalendar?.let {
            showDatePicker(it, binding.tvEndDateAndTime, false, binding.tvEndTimeError)
        }
    }

    /**
     * The minimum date is the current moment, so past days cannot be chosen. An earlier time on
     * today's date still can, which is why onTimeSelected checks the result again.
     */
    private fun showDatePicker(calendar: Calendar, textView: TextView, isStart: Boolean, errorTextView: TextView) {
        val picker = DatePickerFragment()
        picker.setInitialDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        picker.setMinDate(Calendar.getInstance().timeInMillis)
        // The date result is not stored by itself; it is written into the calendar and then chains
        // into the time picker.
        picker.setOnDateSetListener { year: Int, month: Int, dayOfMonth: Int ->
            onDateSelected(calendar, textView, isStart, errorTextView, year, month, dayOfMonth)
        }
        picker.show(childFragmentManager, DatePickerFragment.TAG)
    }

    private fun onDateSelected(calendar: Calendar, textView: TextView, isStart: Boolean, errorTextView: TextView, year: Int, month: Int, day: Int) {
        // The month arrives in the same zero-based form Calendar uses, so it is stored unchanged.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        showTimePicker(calendar, textView, isStart, errorTextView)
    }

    private fun showTimePicker(calendar: Calendar, textView: TextView, isStart: Boolean, errorTextView: TextView) {
        val picker = TimePickerFragment()
        picker.setInitialTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false)
        picker.setOnTimeSetListener { hour: Int, minute: Int ->
            onTimeSelected(calendar, textView, isStart, errorTextView, hour, minute)
        }
        picker.show(childFragmentManager, TimePickerFragment.TAG)
    }

    private fun onTimeSelected(calendar: Calendar, textView: TextView, isStart: Boolean, errorTextView: TextView, hour: Int, minute: Int) {
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        // Only hour and minute were set. The seconds and milliseconds are still those from when
        // initViews created the calendar.
        val millis = calendar.time.time
        textView.text = DateUtils2.formatMillisDateTime(millis)
        val currentTime = Calendar.getInstance().time
        // Only a pick at or after the current moment updates the stored millis; a past pick leaves
        // the previous value in place.
        if (!calendar.time.before(currentTime)) {
            if (isStart) {
                startMillis = millis
            } else {
                endMillis = millis
            }
        }
        // A time in the past is rejected and shown as an error
        if (calendar.time.before(currentTime)) {
            if (isStart) {
                binding.cbStartTime.isChecked = false
            } else {
                binding.cbEndTime.isChecked = false
            }
            textView.text = ""
            errorTextView.text = getString(R.string.event_time_after_current_time)
            errorTextView.visibility = View.VISIBLE
            StringUtils.show(errorTextView)
        }
    }

    /**
     * The reported label is the field's displayed text in upper case, not a new formatting of the
     * millis, so label and millis agree only as far as the field shows the stored value.
     */
    private fun onConfirmClick(view: View) {
        if (binding.cbStartTime.isChecked) {
            callback.onStartTimeSelected(binding.tvStartDateAndTime.text.toString().uppercase(), startMillis)
        } else {
            // An unchecked start reports the "anytime" string with -1. An unchecked end reports an
            // empty label with -1.
            callback.onStartTimeSelected(getString(R.string.anytime), -1)
        }

        if (binding.cbEndTime.isChecked) {
            callback.onEndTimeSelected(binding.tvEndDateAndTime.text.toString().uppercase(), endMillis)
        } else {
            callback.onEndTimeSelected("", -1)
        }
        // The sheet closes only after both callbacks have run.
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    companion object

}
