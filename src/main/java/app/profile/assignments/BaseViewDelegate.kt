/*
 * Adapter position 0 is always the header, and positions 1 and up map to items[position - 1]. For
 * that reason the item count is the list size plus one. setItems replaces the adapter's own list,
 * and setFilterApplied rebinds only the header. Header clicks go to the constructor callback, and
 * row clicks go to the Listener set later.
 */
package app.profile.assignments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel

/**
 * The assignments of a profile: a header whose filter link opens the filter sheet (and says when
 * filters are on), then a row per assignment that opens its deeplink.
 */
class BaseViewDelegate(private val onFilterClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own list and copies elements into it, so the caller's list can change
     * afterwards without changing the rows shown.
     */
    private val items = ArrayList<AssignmentModel>()
    private var listener: Listener? = null
    private var filterApplied = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setItems(items: ArrayList<AssignmentModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** No rows; the header stays, so the filters can still be changed. */
    fun showEmpty() = setItems(ArrayList())

    fun setFilterApplied(applied: Boolean) {
        filterApplied = applied
        // Only position 0 rebinds, which switches the header text between filters_on and filter
        // without redrawing the rows.
        notifyItemChanged(0)
    }

    /**
     * For example, three assignments give four positions, and an empty list still gives one, the
     * header.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * View type 0 is the header and 1 is an assignment row; onCreateViewHolder picks the layout by
     * these same numbers.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_profile_filter_header else R.layout.item_profile_assignment
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            (view as TextView).setText(if (filterApplied) R.string.filters_on else R.string.filter)
            view.setOnClickListener { onFilterClick() }
            return
        }
        val item = items[position - 1]
        view.findViewById<TextView>(R.id.tv_assignment_topic).text = item.topic
        view.findViewById<TextView>(R.id.tv_assignment_details).text = view.context.getString(
            R.string.assignment_details, item.batchName, DateUtils2.formatMillisDateTime(item.submissionDate),
            view.context.getString(if (item.isSubmitted == 1) R.string.submitted else R.string.not_submitted))
        // The listener is read at click time, so it can be set after binding; while it is null, a
        // row click does nothing.
        view.setOnClickListener { listener?.openDeeplink(item) }
    }

    interface Listener {
        fun openDeeplink(model: AssignmentModel)
    }
}
