/*
 * Shows one day's timetable events and pages through them with the presenter. The date string and
 * the filter widgets feed every load call, and the presenter answers through TimetableView, either
 * replacing or appending to the events list that EventAdapter draws. The day arrows, the apply
 * button and pull-to-refresh each start a fresh first page. Scrolling to the last row asks for the
 * next page while the presenter reports more pages and is not already loading. Tutors also get a
 * batch picker and a my-classes toggle, whose state is read at each load.
 */
package timetable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.DataManager
import app.ui.helpers.DateTimeFormats
import app.ui.helpers.ErrorLogger
import batch.BatchSelectAdapter
import co.alicia.zedi.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Hosts [TimetablePresenter]: one date's events, 30 at a time, with the day before and after, a
 * text filter, and for a tutor the batches and "my classes" filters and deleting an event. A test
 * opens its link.
 */
class TimetableActivity : BaseActivity(), TimetableView {

    @Inject
    lateinit var presenter: TimetablePresenter<TimetableView>

    @Inject
    lateinit var dataManager: DataManager

    /**
     * The selected day as a DATE_FORMAT string; showDate moves it by whole days, and both load and
     * EventAdapter read it.
     */
    private var date = DateTimeFormats.getDatePart(DATE_FORMAT)
    /**
     * The backing list of EventAdapter; only showTimetableEvents changes it.
     */
    private val events = ArrayList<TimetableEvent>()
    private val adapter = EventAdapter()
    /**
     * Stays null for non-tutors and until the tutor batch request succeeds; in that case load
     * sends an empty batch set.
     */
    private var batchAdapter: BatchSelectAdapter? = null
    /**
     * Held so that onDestroy can dispose the tutor batch request if it is still running.
     */
    private var batchesRequest: Disposable? = null
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var header: TextView
    private lateinit var search: EditText
    private lateinit var myClasses: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timetable)
        setTitle(R.string.timetable_title)
        // Injection must come before onAttach and before any use of presenter or dataManager
        // below, since both are lateinit.
        activityComponent.inject(this)
        presenter.onAttach(this)
        refresh = findViewById(R.id.timetable_refresh)
        header = findViewById(R.id.timetable_date)
        search = findViewById(R.id.timetable_search)
        myClasses = findViewById(R.id.timetable_my_classes)
        findViewById<View>(R.id.timetable_previous_day).setOnClickListener { showDate(-1) }
        findViewById<View>(R.id.timetable_next_day).setOnClickListener { showDate(1) }
        findViewById<View>(R.id.timetable_apply).setOnClickListener { load(true) }
        refresh.setOnRefreshListener { load(true) }
        val list = findViewById<RecyclerView>(R.id.timetable_events)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Runs on every scroll but asks for a page only when the last event is visible, more pages
        // exist and no load is in flight, so repeated callbacks do not stack requests. For
        // example, with 30 events a last visible position of 29 triggers load(false).
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last == events.size - 1 && presenter.getHasMore() && !presenter.getLoading()) load(false)
            }
        })
        // Must run before the first load so the tutor filter views exist; the batch list arrives
        // later, so the first load carries no batch ids.
        if (presenter.isTeacher()) showTutorFilters()
        header.text = presenter.formatDisplayDate(date)
        load(true)
    }

    /** A tutor filters by their batches, picked from their batch list, and by their own classes. */
    private fun showTutorFilters() {
        myClasses.visibility = View.VISIBLE
        val batches = findViewById<RecyclerView>(R.id.timetable_batches)
        batches.visibility = View.VISIBLE
        batches.layoutManager = LinearLayoutManager(this)
        batchesRequest = dataManager.getTutorBatchDetails(dataManager.accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                batchAdapter = BatchSelectAdapter(this, model.data ?: ArrayList())
                batches.adapter = batchAdapter
            }, { showMessage(it.message) })
    }

    private fun showDate(days: Int) {
        val format = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        val calendar = Calendar.getInstance().apply { time = format.parse(date)!! }
        // Calendar rolls across month and year ends: the last day of a month plus one gives the
        // first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days)
        date = format.format(calendar.time)
        header.text = presenter.formatDisplayDate(date)
        load(true)
    }

    /** The first page of the date's events under the current filters when [reload], else the next page. */
    private fun load(reload: Boolean) {
        // Collects the ids of the checked batches into a set, which drops duplicates; with no
        // batch adapter the set is empty.
        val batchIds = batchAdapter?.getBatchList()?.filter { it.isSelected }?.mapTo(HashSet()) { it.batchId } ?: HashSet()
        // Blank search text is sent as null, and the my-classes box is sent as category 1 when
        // checked and 0 otherwise.
        presenter.loadTimetableEvents(date, search.text.toString().ifBlank { null }, batchIds,
            if (myClasses.isChecked) 1 else 0, reload)
    }

    override fun showTimetableEvents(timetableEvents: ArrayList<TimetableEvent>, date: String, isRefreshing: Boolean?) {
        // A refresh replaces the list; otherwise the page is appended, which is how paging grows
        // the list.
        if (isRefreshing == true) events.clear()
        events.addAll(timetableEvents)
        // Notifies the whole list, since a refresh both removes and adds rows.
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the link's url is used; with no link, openUrl receives null.
     */
    override fun openTestLink(testLink: TestLinkModel.TestLink?, batchTest: TestBaseModel?) {
        ErrorLogger.openUrl(this, testLink?.url)
    }

    override fun refreshEvents() {
        load(true)
    }

    override fun showProgress() {
        refresh.isRefreshing = true
    }

    override fun hideProgress() {
        refresh.isRefreshing = false
    }

    /**
     * Disposes the batch request before detaching, so its callback cannot set an adapter on a
     * destroyed screen.
     */
    override fun onDestroy() {
        batchesRequest?.dispose()
        presenter.onDetach()
        super.onDestroy()
    }

    private inner class EventAdapter : RecyclerView.Adapter<EventHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EventHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timetable_event, parent, false))

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            val event = events[position]
            holder.title.text = event.title
            holder.time.text = getString(R.string.x_to_y_batch_z, event.startTime, event.endTime, event.batchName)
            // The presenter decides whether the event is active from the selected date, the
            // event's times and its own start and end dates. Missing event dates fall back to the
            // selected date, and isToday is isSameDate's answer for the selected date.
            holder.active.visibility = if (presenter.isEventActive(date, event.startTime, event.endTime,
                    event.startDate ?: date, event.endDate ?: date, DATE_FORMAT, presenter.isSameDate(date, DATE_FORMAT))
            ) View.VISIBLE else View.GONE
            holder.delete.visibility = if (presenter.isTeacher()) View.VISIBLE else View.GONE
            // The listener is reset at each bind, so a recycled row deletes the event it now
            // shows; only tutors see the button.
            holder.delete.setOnClickListener { presenter.deleteEvent(event.id) }
            // Rows without a batch test ignore taps; otherwise the presenter is asked to load that
            // test's link.
            holder.itemView.setOnClickListener { event.batchTest?.let { presenter.loadTestLink(it) } }
        }

        override fun getItemCount() = events.size
    }

    private class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.event_title)
        val time: TextView = view.findViewById(R.id.event_time)
        val active: TextView = view.findViewById(R.id.event_active)
        val delete: View = view.findViewById(R.id.event_delete)
    }

    companion object {
        /**
         * The same pattern is used for the date string, showDate's parser and the presenter's
         * active-event checks, so all three must agree.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, TimetableActivity::class.java)
    }
}
