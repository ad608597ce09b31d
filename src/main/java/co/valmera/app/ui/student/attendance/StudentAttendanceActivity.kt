/*
 * Shows a student's attendance in one batch for the current month, one page at a time from the
 * presenter. onCreate fixes the month and the batch id and asks for the first page, and a scroll
 * listener asks for more once the list can no longer scroll down. The presenter answers through
 * showAttendanceData, which replaces or extends the classes list that ClassAdapter draws from. A
 * rating given in the dialog is written into the row's item and sent through the presenter, and
 * onFeedbackSubmitted then reloads the first page.
 */
package co.valmera.app.ui.student.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attendance.StudentAttendancePresenter
import attendance.StudentAttendanceView
import co.alicia.zedi.R
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.ui.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * A student's attendance of a batch this month: each class with their mark and rating, more as
 * the list scrolls to its end; a tap on a class rates it.
 */
class StudentAttendanceActivity : BaseActivity(), StudentAttendanceView {

    @Inject
    lateinit var presenter: StudentAttendancePresenter<StudentAttendanceView>

    /**
     * Backing list of ClassAdapter; showAttendanceData is the only place that replaces or extends
     * it.
     */
    val classes = ArrayList<StudentAttendance>()
    var rateDialog: AlertDialog? = null
    private var batchId = 0

    companion object {
        @JvmStatic
        fun createIntent(context: Context, batchId: Int): Intent =
            Intent(context, StudentAttendanceActivity::class.java).putExtra("PARAM_BATCH_ID", batchId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_attendance)
        setTitle(R.string.my_attendance)
        activityComponent.inject(this)
        presenter.onAttach(this)
        // A missing extra gives batch 0.
        batchId = intent.getIntExtra("PARAM_BATCH_ID", 0)
        // The calendar must be set before getCalendar is read below with !!; it starts at the
        // current month.
        presenter.setCalendar(Calendar.getInstance())
        findViewById<TextView>(R.id.tv_month).text =
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(presenter.getCalendar()!!.time)
        findViewById<RecyclerView>(R.id.rv_classes).apply {
            layoutManager = LinearLayoutManager(this@StudentAttendanceActivity)
            adapter = ClassAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false once the last row is on screen. The
                    // isLoading and isHasMore checks keep repeated scroll events from asking for a
                    // page already on its way or one past the end.
                    if (!recyclerView.canScrollVertically(1) && !presenter.isLoading() && presenter.isHasMore()) {
                        presenter.loadAttendanceForMonth(batchId, true)
                    }
                }
            })
        }
        // false asks for the first page, whose answer replaces whatever the list holds.
        presenter.loadAttendanceForMonth(batchId, false)
    }

    override fun showAttendanceData(attendanceData: StudentAttendanceModel.AttendanceData?, loadMore: Boolean) {
        // A first-page answer replaces the list and a load-more answer appends to it. A null
        // answer adds nothing, so an empty first page leaves the list empty and shows the
        // no-classes message.
        if (!loadMore) classes.clear()
        attendanceData?.studentAttendances?.let { classes.addAll(it) }
        findViewById<RecyclerView>(R.id.rv_classes).adapter?.notifyDataSetChanged()
        findViewById<View>(R.id.tv_no_classes).visibility = if (classes.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Shows the month again, with the rating as the server now holds it. */
    override fun onFeedbackSubmitted() {
        presenter.loadAttendanceForMonth(batchId, false)
    }

    private fun rate(item: StudentAttendance) {
        val view = layoutInflater.inflate(R.layout.dialog_rate_class, null)
        // A class that has not been rated opens with zero stars.
        view.findViewById<RatingBar>(R.id.rb_rate).rating = (item.rating ?: 0).toFloat()
        view.findViewById<EditText>(R.id.et_feedback).setText(item.feedback)
        rateDialog = AlertDialog.Builder(this).setTitle(R.string.rate_this_class).setView(view)
            .setPositiveButton(R.string.submit) { _, _ ->
                item.rating = view.findViewById<RatingBar>(R.id.rb_rate).rating.toInt()
                item.feedback = view.findViewById<EditText>(R.id.et_feedback).text.toString()
                presenter.submitFeedback(batchId, item)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    private inner class ClassAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = classes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(R.layout.item_student_attendance, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = classes[position]
            // A missing date is formatted as an empty string.
            holder.itemView.findViewById<TextView>(R.id.tv_class_date).text = presenter.formatDate(item.date.orEmpty())
            holder.itemView.findViewById<TextView>(R.id.tv_class_status)
                .setText(if (item.isPresent == 1) R.string.present else R.string.absent)
            holder.itemView.findViewById<TextView>(R.id.tv_class_rating).text =
                item.rating?.let { getString(R.string.your_rating, it) } ?: getString(R.string.rate_this_class)
            // The listener captures this row's item, so the dialog edits that same object in
            // classes.
            holder.itemView.setOnClickListener { rate(item) }
        }
    }
}
