/*
 * Lists batches as rows showing a name and a circular marker, filled green when the batch is
 * selected. Selection is stored on each BatchList item itself. getBatchList therefore returns the
 * caller's list with the user's choices applied, and setAllSelected marks every item at once.
 */
package batch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.ResourceUtils
import co.alicia.zedi.R
import co.valmera.app.data.model.batch.list.BatchList

class BatchSelectAdapter(private val context: Context, private val batchList: ArrayList<BatchList>): RecyclerView.Adapter<BatchSelectAdapter.BatchViewHolder>() {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return batchList.size
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.nameView.text = batch.name

        // The marker drawable is chosen on each bind from the item's flag, so recycled rows always
        // show the right state.
        holder.selectedLayout.setBackgroundDrawable(if(batch.isSelected) ResourceUtils.getDrawable(R.drawable.shape_circle_filled_green, context)
                else ResourceUtils.getDrawable(R.drawable.shape_circle_filled_white_gray_outline, context))

        holder.selectedLayout.setOnClickListener{onBatchClicked(batch, it)}
    }

    /**
     * Flips the item's own flag and then redraws the whole list, because the selection lives in
     * the data rather than in the row view.
     */
    private fun onBatchClicked(batch: BatchList, view: View) {
        batch.setIsSelected(!batch.isSelected)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(layoutInflater.inflate(R.layout.item_select_single, parent, false))
    }

    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val selectedLayout = itemView.findViewById<RelativeLayout>(R.id.rl_selected)

        init {
            itemView.setOnClickListener(this::onItemClicked)
        }

        private fun onItemClicked(view: View){
            adapterPosition
        }
    }

    fun getBatchList(): ArrayList<BatchList> {
        return batchList
    }

    /**
     * Applies the same value to every batch; an empty list only causes a redraw.
     */
    fun setAllSelected(isSelected: Boolean){
        batchList.forEach { it.setIsSelected(isSelected) }
        notifyDataSetChanged()
    }
}
