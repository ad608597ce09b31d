/*
 * Shows the names of one category's NameId items, each with a delete icon, and reports deletions
 * to a DeleteItemListener with categoryId. The adapter keeps a single list object:
 * setSubCategories refills it in place and getSubCategories returns it, so removals made through
 * the delete icon are visible to callers.
 */
package app.courseplan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId
import databinding.ItemSubCategoryBinding

class SubCategoryAdapter(var categoryId: Int, private var subCategories: ArrayList<NameId>, var showDeleteButton: Boolean, var maxCount: Int, var deleteListener: DeleteItemListener) : RecyclerView.Adapter<SubCategoryAdapter.ViewHolder>() {


    interface DeleteItemListener {
        fun onDeleteItem(context: Context, categoryId: Int, position: Int)
    }

    override fun getItemCount(): Int {
        return subCategories.size
    }

    fun setSubCategories(receipients: ArrayList<NameId>) {
        subCategories.clear()
        subCategories.addAll(receipients)
        notifyDataSetChanged()
    }

    fun getSubCategories(): ArrayList<NameId> {
        return subCategories
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvName.text = subCategories[position].name
        if (showDeleteButton) {
            // The icon hides once the list holds exactly maxCount items, e.g. with maxCount 3,
            // three items show no delete icons while two items do.
            if (subCategories.size == maxCount) {
                holder.binding.ivDelete.visibility = View.GONE
            } else {
                holder.binding.ivDelete.visibility = View.VISIBLE
            }
        } else {
            holder.binding.ivDelete.visibility = View.GONE
        }
        // The item is removed before the listener runs, and position is the index from bind time,
        // so the listener gets the old index of an item already gone from the list.
        holder.binding.ivDelete.setOnClickListener { v: View ->
            subCategories.remove(subCategories[position])
            notifyDataSetChanged()
            deleteListener.onDeleteItem(v.context, categoryId, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemSubCategoryBinding = ItemSubCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemSubCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
