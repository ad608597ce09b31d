/*
 * Shows a list of batch progress entries in a RecyclerView, inflating one item layout per row and
 * passing each row's model and the current listener to BatchProgressViewHolder.bind. Every holder
 * gets the same selectable flag when it is created. Rows bound before setListener is called keep a
 * null listener until they bind again.
 */
package studentprofile.batch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

class BatchProgressAdapter(val selectable: Boolean) :
    RecyclerView.Adapter<BatchProgressViewHolder>() {
    private var items: ArrayList<BatchProgressModel> = arrayListOf()
    private var listener: Listener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show here. The whole list is then redrawn.
     */
    fun setItems(items: java.util.ArrayList<BatchProgressModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BatchProgressViewHolder, position: Int) {
        val batchProgressModel = items[position]

        holder.bind(
            batchProgressModel,
            listener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchProgressViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_user_profile_batch_item,
            parent,
            false
        )

        return BatchProgressViewHolder(
            rootView,
            selectable
        )
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Callbacks that holders receive through bind.
     */
    interface Listener {
        fun onAction(actionId: Int, actionText: String, recyclerViewPosition: Int, batchName: String)
        fun onToggled(isChecked: Boolean, batchName: String)
    }
}
