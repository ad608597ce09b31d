/*
 * Lists recommendation recipients in a RecyclerView, one name per row, with an optional remove
 * icon. The adapter works directly on the recipients list passed to it, so removals and
 * replacements also change the caller's list. Each change redraws the whole list through
 * notifyDataSetChanged.
 */
package app.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecommendItemBinding
import co.alicia.zedi.R
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser

class RecommendUserAdapter(context: Context,
                           var recipients: ArrayList<RecommendUser>,
                           private var showRemove: Boolean,
                           private var deleteListener: DeleteItemListener,
                           private val inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecommendUserAdapter.RecommendViewHolder>() {

    /**
     * Holds only the most recently inflated row. Each holder keeps its own binding, and
     * onBindViewHolder reads holder.binding rather than this field.
     */
    private lateinit var binding: RecommendItemBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendUserAdapter.RecommendViewHolder {
        binding = RecommendItemBinding.inflate(inflater, parent, false)
        return RecommendViewHolder(binding)
    }

    override fun getItemCount(): Int = recipients.size

    override fun onBindViewHolder(holder: RecommendUserAdapter.RecommendViewHolder, position: Int) {
        holder.binding.tvName.text=recipients[position].name
        // showRemove is set at construction, so every row shows the icon or every row hides it.
        if(showRemove)
            holder.removeIcon.visibility=View.VISIBLE
        else
            holder.removeIcon.visibility=View.GONE
        // The click removes the holder's current position, read at click time. Clicks while the
        // position is pending or past the end of the list are ignored.
        holder.removeIcon.setOnClickListener {
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION && current < recipients.size)
                removeItem(current)
        }
    }

    /**
     * ArrayList.remove(element) removes the first element equal to the one at the given index, so
     * it can remove an earlier equal element instead.
     */
    private fun removeItem(adapterPosition: Int) {
        if(recipients.size < 1) return
        recipients.remove(recipients[adapterPosition])
        notifyDataSetChanged()
    }

    /**
     * The argument must be a different list from recipients, because clear() runs first and would
     * also empty the source.
     */
    fun replaceRecipients(receipients: ArrayList<RecommendUser>) {
        recipients.clear()
        recipients.addAll(receipients)
        notifyDataSetChanged()
    }

    inner class RecommendViewHolder(val binding: RecommendItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val name: TextView=itemView.findViewById(R.id.tv_name)
        val removeIcon: ImageView=itemView.findViewById(R.id.iv_remove)
    }

    interface DeleteItemListener{}
}
