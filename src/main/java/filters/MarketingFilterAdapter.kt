/*
 * Binds a list of filter tags to plain padded TextViews. A tap marks only the tapped tag as
 * selected, redraws every row, then reports the tag and its position to the listener. The selected
 * tag's text takes primaryColor, and the others use the secondary text colour.
 */
package filters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag

/** The strip of poster categories: the chosen one in [primaryColor]; a tap chooses another. */
class MarketingFilterAdapter(
    private val tagList: ArrayList<MarketingFilterTag>?,
    private val primaryColor: Int,
    private val listener: OnFilterTagClickListener
) : RecyclerView.Adapter<MarketingFilterAdapter.TagHolder>() {

    interface OnFilterTagClickListener {
        fun onFilterTagClick(tag: MarketingFilterTag, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val padding = parent.resources.getDimensionPixelSize(R.dimen.spacing_small)
        return TagHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        // The !! is reached only when getItemCount is above zero, which needs a non-null list.
        val tag = tagList!![position]
        holder.name.text = tag.name
        holder.name.setTextColor(if (tag.isSelected()) primaryColor else holder.name.context.getColor(R.color.text_secondary))
        holder.name.setOnClickListener {
            // Compares by reference, so only the tapped object is marked even if two tags share a
            // name.
            tagList.forEach { it.setSelected(it === tag) }
            // Redraws all rows because the position of the previously selected tag is not tracked.
            notifyDataSetChanged()
            listener.onFilterTagClick(tag, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = tagList?.size ?: 0

    class TagHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
