/*
 * Lists a free-test folder's items, folders and tests mixed, in a RecyclerView backed by the
 * mutable list it is given. Paging appends through addItems, which notifies only the inserted
 * range, while clearItems empties the list and redraws everything before a reload. Each bind works
 * out the row's menu entries from the item's type and the callback's preview and stats flags.
 * Every tap or menu choice goes back to the AdapterCallback, and the adapter holds no state
 * besides the list.
 */
package app.calvivik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.freeresources.TestFolderListItem

/**
 * The rows of a free-test folder: folders open, tests show their window. In preview mode (a tutor)
 * a test's menu shares it, shows its stats, edits or deletes it, and a folder's edits or deletes
 * it; in stats mode (a student) a test's menu attempts it or shows the student's stats.
 */
class FreeTestAdapter(
    private val items: ArrayList<TestFolderListItem>,
    private val callback: AdapterCallback
) : RecyclerView.Adapter<FreeTestAdapter.RowHolder>() {

    interface AdapterCallback {
        val isStatsMode: Boolean
        val isPreviewMode: Boolean
        val hasActiveFilters: Boolean

        fun openFolder(item: TestFolderListItem)

        fun onItemClick(item: TestFolderListItem)

        fun showShareSheet(item: TestFolderListItem)

        fun onDeleteTest(item: TestFolderListItem)

        fun getSearchQuery(): String?

        fun onStatsClick(item: TestFolderListItem)

        /** Attempts the shared test. */
        fun onShareClick(item: TestFolderListItem)

        fun onEditFolder(item: TestFolderListItem)

        fun onDeleteFolder(item: TestFolderListItem)

        fun onEditTest(item: TestFolderListItem)

        fun loadTests()
    }

    /**
     * start is read before addAll, so the notified range begins at the first new row. With 10 rows
     * and a page of 5, rows 10 to 14 are reported as inserted.
     */
    fun addItems(list: ArrayList<TestFolderListItem>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearItems() {
        items.clear()
        // After a clear there is no range to report, so the whole list is marked changed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_study_material, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(items[position])

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.iv_icon)
        private val name: TextView = view.findViewById(R.id.tv_name)
        private val detail: TextView = view.findViewById(R.id.tv_detail)
        private val menu: ImageView = view.findViewById(R.id.iv_menu)

        fun bind(item: TestFolderListItem) {
            // The type is compared ignoring case, so "Folder" or "FOLDER" also counts. Any other
            // value, null included, makes the row a test.
            val folder = item.type.equals("folder", true)
            icon.setImageResource(if (folder) R.drawable.ic_folder_new else R.drawable.ic_test_new)
            name.text = item.name
            detail.text = item.testCategory
            // A test's category shows only when it is non-empty; folders never show one.
            detail.visibility = if (folder || item.testCategory.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.setOnClickListener { if (folder) callback.openFolder(item) else callback.onItemClick(item) }
            // Each option pairs a menu title with its action. Preview mode is checked before stats
            // mode, so a test with both flags set gets the preview entries. A folder outside
            // preview mode gets no menu, and so does a test with neither flag.
            val options = when {
                folder && callback.isPreviewMode -> listOf(R.string.edit to { callback.onEditFolder(item) },
                    R.string.delete to { callback.onDeleteFolder(item) })
                folder -> emptyList()
                callback.isPreviewMode -> listOf(R.string.share to { callback.showShareSheet(item) },
                    R.string.stats to { callback.onStatsClick(item) }, R.string.edit to { callback.onEditTest(item) },
                    R.string.delete to { callback.onDeleteTest(item) })
                callback.isStatsMode -> listOf(R.string.attempt to { callback.onShareClick(item) },
                    R.string.stats to { callback.onStatsClick(item) })
                else -> emptyList()
            }
            // With no options the menu icon is hidden, so its click listener cannot fire with an
            // empty list.
            menu.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
            menu.setOnClickListener {
                PopupMenu(it.context, it).apply {
                    // Each option's index serves as the menu item id and order, so the click
                    // listener can look up its action in options. options is captured per bind, so
                    // a recycled row's menu acts on the item it was last bound to.
                    options.forEachIndexed { index, option -> menu.add(0, index, index, option.first) }
                    setOnMenuItemClickListener { chosen ->
                        options[chosen.itemId].second()
                        true
                    }
                }.show()
            }
        }
    }
}
