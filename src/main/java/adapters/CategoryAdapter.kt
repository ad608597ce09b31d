package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

/** The categories of a category sheet, one of which the user picks. */
open class CategoryAdapter(
    private val items: ArrayList<CategoryItem>,
    @Suppress("UNUSED_PARAMETER") extras: HashMap<String, Any>? = null
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    private var selected: CategoryItem? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun updateList(list: ArrayList<CategoryItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Shows [list] with the item of [selectedId] already picked. */
    fun updateList(list: ArrayList<CategoryItem>, selectedId: Int?) {
        selected = list.firstOrNull { it.id == selectedId }
        updateList(list)
    }

    fun getSelectedItem(): CategoryItem? = selected

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        (holder.itemView as CheckedTextView).apply {
            text = item.name
            isChecked = item === selected
            setOnClickListener {
                selected = item
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = items.size
}
