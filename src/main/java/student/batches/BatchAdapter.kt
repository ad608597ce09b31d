/*
 * Adapts a list the adapter holds by reference: updateBatches changes that same list and redraws
 * every row. Binding reads the list by position, and a tap hands the bound batch to the most
 * recently set listener, if any.
 */
package student.batches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batchV2.BatchesListingModel

/** The rows of [BatchListFragment]: each batch's name and code; a tap hands the batch to the listener. */
class BatchAdapter(private val context: Context, private val batches: ArrayList<BatchesListingModel.BatchNew>) :
    RecyclerView.Adapter<BatchAdapter.BatchHolder>() {

    interface OnBatchClickListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew)
    }

    private var listener: OnBatchClickListener? = null

    fun setListener(listener: OnBatchClickListener) {
        this.listener = listener
    }

    /** Appends [list] to the rows when [isLoadMore], else shows it in their place. */
    fun updateBatches(list: List<BatchesListingModel.BatchNew>, isLoadMore: Boolean?) {
        // Null or false replaces the rows and true appends: ten rows plus a load-more page of five
        // gives fifteen.
        if (isLoadMore != true) batches.clear()
        batches.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchHolder =
        BatchHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: BatchHolder, position: Int) {
        val batch = batches[position]
        holder.name.text = batch.batchName
        holder.code.text = batch.batchCode
        // The listener is read at tap time, so one set after binding still gets taps. With no
        // listener set, taps do nothing.
        holder.itemView.setOnClickListener { listener?.onBatchClick(batch) }
    }

    override fun getItemCount(): Int = batches.size

    class BatchHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val code: TextView = view.findViewById(android.R.id.text2)
    }
}
