package studentprofile.batch

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

/** A batch row of a profile: its name, and a tick where rows can be picked. */
class BatchProgressViewHolder(itemView: View, private val selectable: Boolean) : RecyclerView.ViewHolder(itemView) {

    fun bind(model: BatchProgressModel, listener: BatchProgressAdapter.Listener?) {
        itemView.findViewById<TextView>(R.id.tv_batch_name).text = model.name
        itemView.findViewById<CheckBox>(R.id.cb_batch).apply {
            visibility = if (selectable) View.VISIBLE else View.GONE
            setOnCheckedChangeListener { _, checked -> listener?.onToggled(checked, model.name.orEmpty()) }
        }
    }
}
