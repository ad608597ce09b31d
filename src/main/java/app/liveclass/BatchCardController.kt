/*
 * Keeps its own list of upcoming live classes and binds each one to a TextRowHolder with the
 * card's heading and its call-to-action label. updateData replaces the whole list and records
 * whether more exist. Taps and long presses pass the model and the holder's current position to
 * BatchCardListener.
 */
package app.liveclass

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel

/**
 * The list of a course's upcoming live classes in the upcoming sheet ([app.courseoverview]'s
 * UpcomingLiveAdapter): each row opens the class, its button joins or goes live, and a long press
 * opens its options.
 */
class BatchCardController(
    private val listener: BatchCardListener,
    private val userType: Int,
    private val orgSetting: OrgSettingsResponse
) : RecyclerView.Adapter<TextRowHolder>() {

    interface BatchCardListener {
        fun onUpcomingLiveClicked(upcomingLiveModel: UpcomingLiveModel, position: Int)
        fun openLiveClass(upcomingLiveModel: UpcomingLiveModel, position: Int)
        fun showLiveClassOptions(model: UpcomingLiveModel, pos: Int)
    }

    /**
     * Cleared and refilled by updateData, so later changes to the caller's list do not reach the
     * rows.
     */
    private val classes = ArrayList<UpcomingLiveModel>()
    var hasMore = false
        private set

    fun updateData(hasMore: Boolean, list: ArrayList<UpcomingLiveModel>) {
        this.hasMore = hasMore
        classes.clear()
        classes.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = classes.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val model = classes[position]
        // text1 is preferred over text; either one, and the cta label, may be null and is passed
        // on as is.
        holder.bind(model.liveCard?.text1 ?: model.liveCard?.text, model.liveCard?.cta?.text)
        // The position is read when the tap happens, so it follows moves; it can be NO_POSITION
        // while the row is being removed.
        holder.itemView.setOnClickListener { listener.onUpcomingLiveClicked(model, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener {
            listener.showLiveClassOptions(model, holder.adapterPosition)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
