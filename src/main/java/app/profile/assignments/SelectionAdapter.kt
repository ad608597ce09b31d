/*
 * Keeps the non-null options in items and the picked ids in selected. Every selection change goes
 * through changed(), which redraws all rows and then reports the count and the all-picked flag.
 * getItemCount shows at most five rows until toggleViewMore expands the list. Selection still
 * covers every item, hidden ones included, and setItems leaves selected as it was.
 */
package app.profile.assignments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/**
 * The choices of a filter sheet's section (batches or courses): a tick each, five rows until the
 * list is expanded. The listener hears how many are picked and whether all are.
 */
open class SelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<MyBottomSheetDTO>()
    /**
     * A set, so picking the same id twice counts once in the reported count.
     */
    private val selected = LinkedHashSet<Int>()
    private var expanded = false
    private var listener: Listener? = null

    fun setItems(items: List<MyBottomSheetDTO?>) {
        this.items.clear()
        // Null entries are dropped here, so positions and sizes refer only to non-null options.
        items.filterNotNullTo(this.items)
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: Listener) {
        this.listener = listener
    }

    /** The ids picked now, a copy. */
    fun getSelectedIds(): HashSet<Int> = HashSet(selected)

    fun setSelectedIds(ids: Collection<Int>) {
        selected.clear()
        // Only ids among the current items are kept. For example, with items 1, 2 and 3 and ids
        // {2, 9}, only 2 is kept, so this should run after setItems.
        items.mapNotNull { it.id }.filterTo(selected) { it in ids }
        changed()
    }

    fun clearSelection() {
        selected.clear()
        changed()
    }

    fun selectAll() {
        // Adds to the current selection; items whose id is null can never be selected.
        items.mapNotNullTo(selected) { it.id }
        changed()
    }

    fun deselectAll() = clearSelection()

    /**
     * Compares sizes only. While any item has a null id, selected can't reach items.size, so this
     * stays false.
     */
    fun isAllSelected(): Boolean = items.isNotEmpty() && selected.size == items.size

    fun isExpanded(): Boolean = expanded

    fun toggleViewMore() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    private fun changed() {
        notifyDataSetChanged()
        listener?.onSelectedCountChanged(selected.size)
        listener?.onAllSelectedChanged(isAllSelected())
    }

    /**
     * For example, eight options show five rows until expanded, and eight after.
     */
    override fun getItemCount(): Int = if (expanded) items.size else minOf(items.size, 5)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_option, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as CheckBox).apply {
            text = item.title
            isChecked = item.id in selected
            setOnClickListener {
                // The CheckBox has already toggled by the time its click listener runs, so
                // isChecked is the new state. An item with a null id leaves selected unchanged but
                // still reports through changed().
                item.id?.let { id -> if (isChecked) selected.add(id) else selected.remove(id) }
                changed()
            }
        }
    }

    interface Listener {
        fun onSelectedCountChanged(count: Int)
        fun onAllSelectedChanged(isAllSelected: Boolean)
    }
}
