/*
 * Position 0 is always a filter header, and every later position maps to the copied test list,
 * shifted back by one. The header text follows filtersApplied, and a tap on it calls
 * onFilterClick. A test row shows the name and, only when isTest, the date and marks out of the
 * total. Taps on a test row go to the optional TestClickListener. clearItems empties the tests but
 * keeps the header.
 */
package app.performance

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/**
 * A profile's test results: a header whose filter link opens the filter sheet (and says when
 * filters are on), then a row per test (name, day, marks) that a tap opens.
 */
class BaseViewDelegate(
    private val context: Context?,
    items: ArrayList<StudentBatchTest>,
    private val isTest: Boolean,
    private val onFilterClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A copy, so clearItems never empties the caller's list and the caller's later edits do not
     * show.
     */
    private val items = ArrayList(items)
    private var testClickListener: TestClickListener? = null
    private var filtersApplied = false

    fun setItemListener(listener: ItemListener) {}

    fun setTestClickListener(listener: TestClickListener) {
        testClickListener = listener
    }

    fun setFiltersApplied(applied: Boolean) {
        filtersApplied = applied
        // Only the header at position 0 depends on this flag, so only that row is rebound.
        notifyItemChanged(0)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * One extra row for the header, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * 0 is the header and 1 is every test row; onCreateViewHolder picks the layout from this.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_profile_filter_header else R.layout.item_profile_assignment
        // The constructor's context is used when given, and the parent's otherwise.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context ?: parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            (view as TextView).setText(if (filtersApplied) R.string.filters_on else R.string.filter)
            // Here onFilterClick always receives 0.
            view.setOnClickListener { onFilterClick(position) }
            return
        }
        // Shifted past the header: position 1 is items[0].
        val test = items[position - 1]
        view.findViewById<TextView>(R.id.tv_assignment_topic).text = test.name
        view.findViewById<TextView>(R.id.tv_assignment_details).text = if (isTest) view.context.getString(
            R.string.test_result, DateUtils2.formatMillisDateTime(test.date), test.marks, test.totalMarks) else null
        view.setOnClickListener { testClickListener?.onTestClick(test) }
    }

    /** Told of taps on a row's parts; nothing yet. */
    interface ItemListener

    interface TestClickListener {
        fun onTestClick(test: StudentBatchTest?)
    }
}
