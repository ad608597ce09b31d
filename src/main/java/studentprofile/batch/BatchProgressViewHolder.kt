/*
 * Binds one batch row: it shows the name, shows the checkbox only in selectable lists, and
 * forwards each change of the check, with the batch name, to the adapter's listener.
 */
package studentprofile.batch

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

/** A batch row of a profile: its name, and a toggle when the rows are [selectable]. */
class BatchProgressViewHolder(view: View, private val selectable: Boolean) : RecyclerView.ViewHolder(view) {

    private val name: TextView = view.findViewById(R.id.batch_name)
    private val toggle: CheckBox = view.findViewById(R.id.batch_toggle)

    fun bind(model: BatchProgressModel, listener: BatchProgressAdapter.Listener?) {
        name.text = model.name
        toggle.visibility = if (selectable) View.VISIBLE else View.GONE
        // Detaches the old listener before resetting the check, so unchecking a recycled row does
        // not fire onToggled for the batch that row showed before.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = false
        toggle.setOnCheckedChangeListener { _, checked -> listener?.onToggled(checked, model.name.orEmpty()) }
    }
}
