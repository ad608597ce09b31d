/*
 * Builds the add or edit form for a batch's classes and hands the results to BatchClassPresenter,
 * which holds the faculty and subject lists, the chosen ones, the times it checks and the add and
 * update calls. Ticking weekday boxes fills chosenDays, which feeds DayAdapter with slots per day;
 * a one-time class or an edit uses the single slot in oneSlot instead. In edit mode the class is
 * found and shown first, and only then are faculties and subjects fetched, so the saved ones come
 * out checked. Success callbacks from the presenter close the screen.
 */
package co.valmera.app.ui.tutor.createclass

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DateUtils2
import batch.schedule.BatchClassPresenter
import batch.schedule.BatchClassView
import batch.schedule.DayAdapter
import batch.schedule.TimingAdapter
import co.alicia.zedi.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import utils.StringUtils

/**
 * Hosts [BatchClassPresenter] for a batch ("param_batch_id"): a new class, either on weekdays
 * with slots on each or one-time on a date; [UpdateClassActivity] edits one ("param_class_id"), shown
 * first as the server has it.
 * A class whose end is not after its start is not sent.
 */
open class CreateClassActivity : BaseActivity(), BatchClassView, DayAdapter.DayListener {

    @Inject
    lateinit var presenter: BatchClassPresenter<BatchClassView>

    /**
     * Stays -1 when the extra is missing or not a number; the extras are strings.
     */
    private var batchId = -1
    private var classId = -1
    /**
     * Only a positive class id opens edit mode; 0 or a missing id gives a new class.
     */
    private val isEdit get() = classId > 0
    private val dayAdapter = DayAdapter(ArrayList(), this)
    /**
     * Weekday index 0 to 6 to its day, sorted, so the day list runs in week order whatever the
     * ticking order, e.g. Wednesday then Monday shows Monday first. Unticking drops a day with its
     * slots.
     */
    private val chosenDays = sortedMapOf<Int, DayV2>()
    /**
     * The one slot for a one-time class or an edit, changed in place by the time picker and by
     * show.
     */
    private val oneSlot = arrayListOf(DayV2.Timing())
    private lateinit var slotAdapter: TimingAdapter
    private lateinit var weekdays: LinearLayout
    private lateinit var oneTime: CheckBox
    private lateinit var className: EditText
    private lateinit var classDate: TextView
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_class)
        // Injection and attach come before any presenter use below.
        activityComponent.inject(this)
        presenter.onAttach(this)
        batchId = intent.getStringExtra(PARAM_BATCH_ID)?.toIntOrNull() ?: -1
        classId = intent.getStringExtra(PARAM_CLASS_ID)?.toIntOrNull() ?: -1
        setTitle(if (isEdit) R.string.edit_class else R.string.add_class)
        weekdays = findViewById(R.id.class_weekdays)
        oneTime = findViewById(R.id.class_one_time)
        className = findViewById(R.id.class_name)
        classDate = findViewById(R.id.class_date)
        classDate.setOnClickListener { pickDate() }
        slotAdapter = TimingAdapter(oneSlot, object : TimingAdapter.TimingListener {
            override fun onTimeChanged(timing: DayV2.Timing, position: Int, isStart: Boolean) =
                pickTime(timing, isStart) { slotAdapter.notifyDataSetChanged() }

            // Removing does nothing, so the single slot always stays.
            override fun onTimingRemoved(position: Int) {}
        })
        showList(R.id.class_timing, slotAdapter)
        showList(R.id.class_days, dayAdapter)
        // This array is indexed by Calendar day constants, Sunday being 1, so day 0 reads index 1.
        val names = DateFormatSymbols.getInstance().shortWeekdays
        // Boxes are added in day order, so child index equals day index, which onRemoveDay relies
        // on while these seven are the container's only children.
        for (day in 0..6) weekdays.addView(CheckBox(this).apply {
            text = names[day + 1]
            // Re-ticking builds a fresh day, and each change resends the sorted days to the
            // adapter.
            setOnCheckedChangeListener { _, checked ->
                if (checked) chosenDays.getOrPut(day) { DayV2(day, names[day + 1]) } else chosenDays.remove(day)
                dayAdapter.setDays(chosenDays.values)
            }
        })
        oneTime.setOnCheckedChangeListener { _, _ -> showMode() }
        // Sets the first visibility, since the listener fires only on change.
        showMode()
        findViewById<View>(R.id.class_save).setOnClickListener { save() }
        // An edit fetches the choices only after the class is shown.
        if (isEdit) loadClass() else fetchChoices()
    }

    private fun fetchChoices() {
        // Faculties take the raw id string while subjects take the parsed number.
        presenter.fetchFaculties(intent.getStringExtra(PARAM_BATCH_ID), -1, "")
        presenter.fetchSubjects(batchId)
    }

    /** The class edited, from the batch's classes of each weekday in turn; then the faculty and subjects. */
    private fun loadClass() {
        val dataManager = presenter.dataManager
        // Asks for each weekday's classes in turn, 0 to 6, and stops at the first with this class
        // id, e.g. a class on day 2 ends the chain after day 2's answer. If no day has it, the
        // stream just completes and nothing is shown or fetched.
        request = Observable.range(0, 7).concatMap { dataManager.getBatchClasses(batchId, it) }
            .concatMapIterable { it.data?.list.orEmpty() }.filter { it.classId == classId }.firstElement()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { showToast((it as? RetrofitException)?.errorMessage) })
    }

    /**
     * Shows [item] to edit. The presenter sends the day of the class's date: a weekly class's date is
     * one on its weekday, kept hidden.
     */
    private fun show(item: BatchTimingModel.BatchClass) {
        oneTime.isChecked = StringUtils.isOneTimeClass(item.isOneTimeClass)
        className.setText(item.className)
        val format = SimpleDateFormat(DateUtils2.dateFormat, Locale.getDefault())
        // A one-time class shows its server date in the display format; a weekly one shows the
        // date of its weekday, day + 1 as a Calendar day, in the current week, e.g. day 3 gives
        // that week's Wednesday.
        classDate.text = if (oneTime.isChecked) DateUtils2.convertDateFormat(item.classDate, "yyyy-MM-dd", DateUtils2.dateFormat)
            else format.format(Calendar.getInstance().apply { set(Calendar.DAY_OF_WEEK, (item.day ?: 0) + 1) }.time)
        oneSlot[0].dayStartTime = item.startTime
        oneSlot[0].dayEndTime = item.endTime
        slotAdapter.notifyDataSetChanged()
        // Set before fetching so showChoices checks the saved faculty and subject; a missing id
        // becomes 0.
        presenter.selectedFaculty = NameId(item.facultyId ?: 0)
        presenter.selectedSubject = NameId(item.subjectId ?: 0)
        fetchChoices()
    }

    private fun showList(id: Int, adapter: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(this@CreateClassActivity)
            this.adapter = adapter
        }
    }

    /** Weekday slots for a new recurring class; one slot, and a name and date when one-time, otherwise. */
    private fun showMode() {
        // An edit always uses the one slot, even for a weekly class; name and date show only for
        // one-time, subjects only otherwise.
        val single = oneTime.isChecked || isEdit
        findViewById<View>(R.id.class_timing).visibility = if (single) View.VISIBLE else View.GONE
        weekdays.visibility = if (single) View.GONE else View.VISIBLE
        findViewById<View>(R.id.class_days).visibility = weekdays.visibility
        className.visibility = if (oneTime.isChecked) View.VISIBLE else View.GONE
        classDate.visibility = className.visibility
        findViewById<View>(R.id.class_subjects).visibility = if (oneTime.isChecked) View.GONE else View.VISIBLE
        findViewById<View>(R.id.class_subjects_label).visibility = findViewById<View>(R.id.class_subjects).visibility
    }

    private fun pickTime(timing: DayV2.Timing, isStart: Boolean, done: () -> Unit) {
        // Opens at 9:00 in 12-hour style and stores 24-hour text with Latin digits, e.g. 2:05 PM
        // becomes 14:05:00.
        TimePickerDialog(this, { _, hour, minute ->
            val time = String.format(Locale.US, "%02d:%02d:00", hour, minute)
            if (isStart) timing.dayStartTime = time else timing.dayEndTime = time
            done()
        }, 9, 0, false).show()
    }

    private fun pickDate() {
        val calendar = Calendar.getInstance()
        // Opens on today; the dialog's month is 0-based like Calendar's, so it is set as given.
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day)
            classDate.text = SimpleDateFormat(DateUtils2.dateFormat, Locale.getDefault()).format(calendar.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Sends the class unless a slot's end is not after its start. */
    private fun save() {
        // Weekly mode checks every slot of every chosen day; with no days the list is empty and
        // nothing blocks the send.
        val slots = if (oneTime.isChecked || isEdit) oneSlot else dayAdapter.days.flatMap { it.timingList }
        if (slots.any { !isTimeRangeValid(it) }) {
            showMessage(getString(R.string.end_time_after_start_time))
            return
        }
        val date = classDate.text.toString().ifEmpty { null }
        val flag = if (oneTime.isChecked) AppConstants.CategorySelectionState.YES.value else AppConstants.CategorySelectionState.NO.value
        // Edit is tested first, so an edit always updates, one-time or not.
        when {
            isEdit -> presenter.updateClass(classId, batchId, className.text.toString(), date, flag)
            oneTime.isChecked -> presenter.addClass(null, batchId, Timing().apply {
                isOneTimeClass = flag
                // Turns the display date back into the server's yyyy-MM-dd form.
                this.date = DateUtils2.convertDateFormat(date, DateUtils2.dateFormat!!, "yyyy-MM-dd")
                day = DateUtils2.getDayOfWeekIndex(date, DateUtils2.dateFormat)
                className = this@CreateClassActivity.className.text.toString()
                start = oneSlot[0].dayStartTime
                end = oneSlot[0].dayEndTime
            })
            else -> presenter.addClass(dayAdapter.days, batchId, null)
        }
    }

    /** The presenter's check, on [timing]'s times (the ones an edit sends). */
    private fun isTimeRangeValid(timing: DayV2.Timing): Boolean {
        // These fields stay set after the check, so a passing edit leaves the one slot's times in
        // the presenter.
        presenter.startTime = timing.dayStartTime.orEmpty()
        presenter.endTime = timing.dayEndTime.orEmpty()
        return presenter.isTimeRangeValid()
    }

    private fun showChoices(groupId: Int, items: List<NameId>, selected: NameId?, choose: (NameId) -> Unit) {
        val group = findViewById<RadioGroup>(groupId)
        // Rebuilt on each fetch; the button whose id matches the current choice starts checked,
        // and a click stores the new one.
        group.removeAllViews()
        items.forEach { item ->
            group.addView(RadioButton(this).apply {
                text = item.name
                isChecked = item.id == selected?.id
                setOnClickListener { choose(item) }
            })
        }
    }

    override fun onFacultiesFetched() =
        showChoices(R.id.class_faculties, presenter.faculties, presenter.selectedFaculty) { presenter.selectedFaculty = it }

    override fun onSubjectsFetched() =
        showChoices(R.id.class_subjects, presenter.subjects, presenter.selectedSubject) { presenter.selectedSubject = it }

    /** The presenter has shown the error and emptied the list. */
    override fun onListFetchFailed() {}

    override fun onClassAddedSuccess() = onSaved()

    override fun onClassUpdatedSuccess() = onSaved()

    private fun onSaved() {
        showToast(R.string.class_saved)
        finish()
    }

    /**
     * After the pick only that day's row is redrawn.
     */
    override fun onTimingChanged(day: DayV2, timingPosition: Int, dayPosition: Int, isStart: Boolean) =
        pickTime(day.timingList[timingPosition], isStart) { dayAdapter.updateDay(day, dayPosition) }

    /**
     * Unticking the box runs its listener, which drops the day and refreshes the list.
     */
    override fun onRemoveDay(dayNumber: Int, dayText: String) {
        (weekdays.getChildAt(dayNumber) as CheckBox).isChecked = false
    }

    override fun onDestroy() {
        // Disposing stops a pending class lookup from calling show after destruction.
        request?.dispose()
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_ID = "param_batch_id"
        const val PARAM_CLASS_ID = "param_class_id"

        /**
         * Carries no class id, so intents from it open the add form.
         */
        @JvmStatic
        fun createIntent(context: Context, batchId: String?): Intent =
            Intent(context, CreateClassActivity::class.java).putExtra(PARAM_BATCH_ID, batchId)
    }
}
