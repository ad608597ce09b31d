/*
 * Lists one day's time slots as from/to labels formatted by SearchUtils.formatTime. It never
 * changes the list itself: taps on either label or on the cancel icon go to TimingListener with
 * the position at bind time, and the owner edits the list and refreshes it.
 */
package batch.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTimingBinding
import co.alicia.zedi.R
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.utils.SearchUtils

class TimingAdapter(private val timings: ArrayList<DayV2.Timing>, val listener: TimingListener) :
    RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {

    override fun getItemCount(): Int {
        return timings.size
    }

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {

        val timing = timings[position]
        // With cancel hidden when only one slot is left, this row cannot remove a day's last slot.
        holder.cancelIcon.visibility = if (timings.size == 1) View.GONE else View.VISIBLE
        // Resource ids go in left, top, right, bottom order, and 0 leaves that side empty, so only
        // a right chevron shows.
        holder.dayFromTime.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right_black,
            0
        )
        holder.dayToTime.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right_black,
            0
        )
        holder.dayFromTime.text = SearchUtils.formatTime(timing.dayStartTime)
        holder.dayToTime.text = SearchUtils.formatTime(timing.dayEndTime)

        holder.dayFromLayout.setOnClickListener {
            // isStart tells the listener whether the from time or the to time was tapped.
            listener.onTimeChanged(timing, position, true)
        }
        holder.dayToLayout.setOnClickListener {
            listener.onTimeChanged(timing, position, false)
        }

        holder.cancelIcon.setOnClickListener {
            // The position is fixed at bind time, so removals rely on the owner calling a notify
            // method before the next tap.
            listener.onTimingRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val binding = ItemTimingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimingViewHolder(binding)
    }

    inner class TimingViewHolder(val view: ItemTimingBinding) : RecyclerView.ViewHolder(view.root) {
        val dayFromLayout: RelativeLayout = view.rlDayFrom
        val dayToLayout: RelativeLayout = view.rlDayTo
        val dayFromTime: TextView = view.tvDayFromTime
        val dayToTime: TextView = view.tvDayToTime
        val cancelIcon: ImageView = view.ivCancelClass
    }

    interface TimingListener {
        fun onTimeChanged(timing: DayV2.Timing, position: Int, isStart: Boolean)
        fun onTimingRemoved(position: Int)
    }
}
