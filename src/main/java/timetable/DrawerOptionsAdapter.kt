/*
 * Lists the drawer options from the organisation details as one-line text rows, and passes the
 * tapped option to a single click listener. The options are fixed when the adapter is built. Null
 * details or a null list give an empty drawer, and null entries are dropped, so every position in
 * onBindViewHolder maps to a real option.
 */
package timetable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.drawer.DrawerOptionsModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails

/** The side drawer's option rows, as the organisation's details list them. */
class DrawerOptionsAdapter(
    private val context: Context,
    organizationDetails: OrganizationDetails?
) : RecyclerView.Adapter<DrawerOptionsAdapter.OptionHolder>() {

    interface OptionClickListener {
        fun onOptionClick(drawerOption: DrawerOptionsModel?)
    }

    private val options: List<DrawerOptionsModel> =
        organizationDetails?.drawerOptions.orEmpty().filterNotNull()
    /**
     * This is read at click time, so a listener set after binding still receives taps; while none
     * is set, taps do nothing.
     */
    private var listener: OptionClickListener? = null

    fun setOptionClickListener(listener: OptionClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        // Uses the platform's one-line list row, whose text view has the id android.R.id.text1
        // that OptionHolder looks up.
        val view = LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return OptionHolder(view)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        holder.label.text = option.displayName
        holder.itemView.setOnClickListener { listener?.onOptionClick(option) }
    }

    override fun getItemCount(): Int = options.size

    class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(android.R.id.text1)
    }
}
