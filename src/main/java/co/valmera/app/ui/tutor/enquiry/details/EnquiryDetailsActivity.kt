/*
 * Shows one enquiry and sends the changes to it through the injected presenter, which answers
 * through the EnquiryActivityView methods here. Injection and onAttach come before any listener is
 * wired, and onDetach runs in onDestroy. Every presenter call that takes a caretaker id gets
 * OWN_ENQUIRIES. Scheduling a follow-up runs a date picker, then a time picker, then the
 * presenter's past-time check, and only then builds an EnquiryActivity with the spinner's type and
 * the time in the server format.
 */
package co.valmera.app.ui.tutor.enquiry.details

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryFollowup
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import co.valmera.app.ui.base.BaseActivity
import enquiry.EnquiryActivityAdapter
import enquiry.EnquiryActivityView
import enquiry.Presenter
import java.util.Calendar
import javax.inject.Inject

/**
 * A tutor's enquiry: its status, its open follow-ups (a tap marks one done; a new one is scheduled
 * at a date and time still ahead), adding the student to batches, and deleting the enquiry.
 */
class EnquiryDetailsActivity : BaseActivity(), EnquiryActivityView, EnquiryActivityAdapter.OnActivitySelectedListener {

    companion object {
        /**
         * createIntent writes this extra and onCreate reads it back, with 0 as the default when it
         * is absent.
         */
        private const val PARAM_ENQUIRY_ID = "param_enquiry_id"
        /** No caretaker: the signed-in tutor's own enquiries. */
        private const val OWN_ENQUIRIES = -1

        @JvmStatic
        fun createIntent(context: Context, enquiryId: Int): Intent =
            Intent(context, EnquiryDetailsActivity::class.java).putExtra(PARAM_ENQUIRY_ID, enquiryId)
    }

    @Inject
    lateinit var presenter: Presenter<EnquiryActivityView>

    private var enquiryId = 0
    private lateinit var adapter: EnquiryActivityAdapter
    private lateinit var statusSpinner: Spinner
    private lateinit var followupSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquiry_details)
        activityComponent.inject(this)
        presenter.onAttach(this)
        // An intent without the extra gives id 0, which is still passed on to every presenter call
        // as it is.
        enquiryId = intent.getIntExtra(PARAM_ENQUIRY_ID, 0)
        // The adapter starts empty and is filled by showActivities once fetchActivities, the last
        // step of onCreate, answers; row taps come back through onActivitySelected.
        adapter = EnquiryActivityAdapter(this, ArrayList(), presenter).also { it.listener = this }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@EnquiryDetailsActivity)
            adapter = this@EnquiryDetailsActivity.adapter
        }
        // Labels come from resources and the second field holds the fixed key for each status;
        // ArrayAdapter labels each row with the item's toString().
        val statuses = listOf(
            EnquiryStatus(getString(R.string.status_open), "open"),
            EnquiryStatus(getString(R.string.status_in_progress), "in_progress"),
            EnquiryStatus(getString(R.string.status_converted), "converted"),
            EnquiryStatus(getString(R.string.status_closed), "closed")
        )
        statusSpinner = findViewById<Spinner>(R.id.spinner_status).apply {
            adapter = ArrayAdapter(this@EnquiryDetailsActivity, android.R.layout.simple_spinner_dropdown_item, statuses)
        }
        followupSpinner = findViewById<Spinner>(R.id.spinner_followup).apply {
            adapter = ArrayAdapter(this@EnquiryDetailsActivity, android.R.layout.simple_spinner_dropdown_item,
                EnquiryFollowup.followups(this@EnquiryDetailsActivity))
        }
        findViewById<View>(R.id.btn_update_status).setOnClickListener {
            // The cast holds because the spinner holds only the four EnquiryStatus entries built
            // above.
            presenter.updateEnquiryStatus(enquiryId, statusSpinner.selectedItem as EnquiryStatus, OWN_ENQUIRIES)
        }
        findViewById<View>(R.id.btn_schedule).setOnClickListener { pickFollowupTime() }
        // Loading the batches is only the first step; the presenter answers through showBatches,
        // whose dialog does the actual add.
        findViewById<View>(R.id.btn_add_student).setOnClickListener { presenter.fetchBatches() }
        findViewById<View>(R.id.btn_delete).setOnClickListener { presenter.deleteEnquiry(enquiryId, OWN_ENQUIRIES) }
        presenter.fetchActivities(enquiryId, OWN_ENQUIRIES)
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    private fun pickFollowupTime() {
        val now = Calendar.getInstance()
        // Both pickers open at the current date and time; the time picker uses a 12-hour clock
        // (false), and it opens only after a date has been chosen.
        DatePickerDialog(this, { _, year, month, day ->
            val date = Calendar.getInstance().apply { set(year, month, day) }
            TimePickerDialog(this, { _, hour, minute -> scheduleFollowup(date, hour, minute) },
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show()
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun scheduleFollowup(date: Calendar, hour: Int, minute: Int) {
        // The presenter decides whether the picked day and time have already passed; in that case
        // a message is shown and nothing is scheduled.
        if (presenter.isBeforeNow(date, hour, minute)) {
            showToast(R.string.pick_a_time_ahead)
            return
        }
        date.set(Calendar.HOUR_OF_DAY, hour)
        date.set(Calendar.MINUTE, minute)
        // Seconds and milliseconds come from getInstance(), so they are zeroed: a 14:05 pick is
        // stored as 14:05:00.000.
        date.set(Calendar.SECOND, 0)
        date.set(Calendar.MILLISECOND, 0)
        val activity = EnquiryActivity().apply {
            type = (followupSpinner.selectedItem as EnquiryFollowup).value
            endTime = DateUtils2.formatMillis(date.timeInMillis, DateUtils2.serverDateFormat)
        }
        presenter.addActivity(enquiryId, activity, OWN_ENQUIRIES)
    }

    override fun onActivitySelected(activity: EnquiryActivity) {
        // A tap on a row sends the status string "completed" for that activity.
        presenter.updateActivity(enquiryId, activity.id, "completed", OWN_ENQUIRIES)
    }

    override fun showActivities(response: EnquiryListActivityModel?) {
        // A null response reaches the adapter as an empty list.
        adapter.updateActivities(response?.data ?: ArrayList())
    }

    /** The tutor picks the batches; the student of the name and number typed joins them. */
    override fun showBatches(batches: ArrayList<BatchBaseModel>?) {
        val list = batches ?: ArrayList()
        // Holds one flag per batch, in the same order as the dialog rows. The listener keeps the
        // flags in step with the ticks, and the positive button sends only flagged batches. Name
        // and mobile are read from the screen when the button is pressed. With no batches, the
        // dialog has no rows and the list sent is empty.
        val checked = BooleanArray(list.size)
        AlertDialog.Builder(this)
            .setTitle(R.string.choose_batches)
            .setMultiChoiceItems(list.map { it.name.orEmpty() }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.add_student_to_batch) { _, _ ->
                presenter.addStudent(
                    findViewById<EditText>(R.id.et_name).text.toString(),
                    findViewById<EditText>(R.id.et_mobile).text.toString(),
                    ArrayList(list.filterIndexed { index, _ -> checked[index] }),
                    enquiryId
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showEnquiryStatusUpdated(status: EnquiryStatus?) {
        // A null status fills the template with an empty name.
        findViewById<TextView>(R.id.tv_status).text = getString(R.string.status_now, status?.name.orEmpty())
    }

    override fun showStudentAdded() = showToast(R.string.student_added)

    override fun showEnquiryDeleted() = finish()
}
