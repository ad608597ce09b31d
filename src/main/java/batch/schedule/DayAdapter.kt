/*
 * Shows one row per scheduled day, each with its own nested list of time slots bound by a fresh
 * TimingAdapter. Slot edits are written into the DayV2's timingList in place and reported through
 * DayListener, while adding and removing slots is handled here. setDays swaps the day list and
 * records the first day's slots as defaults that fill any day bound with no slots.
 */
package batch.schedule

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDayBinding
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.utils.SearchUtils

class DayAdapter(val days: ArrayList<DayV2>, val listener: DayListener) :
    RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

    /**
     * Template slots for days with an empty timingList; rebuilt only by setDays.
     */
    val defaultTimings = ArrayList<DayV2.Timing>()

    override fun getItemCount(): Int {
        return days.size
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {

        val day = days[position]
        holder.dayLayout.visibility = View.VISIBLE
        holder.dayName.text = day.dayText

        // ArrayList.addAll puts the same Timing instances into each such day, not copies.
        if (day.timingList.size <= 0) {
            day.timingList.addAll(defaultTimings)
        }

        val timingAdapter = TimingAdapter(day.timingList, object : TimingAdapter.TimingListener {
            override fun onTimeChanged(timing: DayV2.Timing, timingPosition: Int, isStart: Boolean) {
                // The edited slot is stored before the listener runs, so the listener sees the
                // updated day; position is the index at bind time.
                day.timingList[timingPosition] = timing
                listener.onTimingChanged(day, timingPosition, position, isStart)
            }

            override fun onTimingRemoved(timingPosition: Int) {
                day.timingList.removeAt(timingPosition)
                // The whole outer list is refreshed, so the nested adapter is rebuilt with fresh
                // positions.
                notifyDataSetChanged()
            }
        })
        holder.timingRecycler.layoutManager =
            LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        holder.timingRecycler.adapter = timingAdapter

        holder.addTimingButton.setOnClickListener {
            if (day.timingList.size <= 0) {
                day.timingList.add(DayV2.Timing())
            } else {
                // A new slot starts where the last one ends and ends at
                // SearchUtils.getTimeAfter(end, 1); an empty day gets a default Timing instead.
                val timing = day.timingList.last()
                day.timingList.add(
                    DayV2.Timing(timing.dayEndTime, SearchUtils.getTimeAfter(timing.dayEndTime, 1), false)
                )
            }
            timingAdapter.notifyDataSetChanged()
        }

        holder.removeDayButton.setOnClickListener {
            listener.onRemoveDay(day.dayNumber, day.dayText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val binding = ItemDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DayViewHolder(binding)
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setDays(it: Collection<DayV2>) {
        // The old first day's slots must be read before days.clear(). Example: a first day with
        // two slots makes each later empty day start with those two times.
        if (days.size > 0) {
            defaultTimings.clear()
            for (timing in days[0].timingList) {
                defaultTimings.add(DayV2.Timing(timing.dayStartTime, timing.dayEndTime, false))
            }
        } else {
            defaultTimings.clear()
            defaultTimings.add(DayV2.Timing())
        }
        days.clear()
        days.addAll(it)
        notifyDataSetChanged()
    }

    inner class DayViewHolder(val view: ItemDayBinding) : RecyclerView.ViewHolder(view.root) {
        val dayName: TextView = view.tvDayName
        val timingRecycler: RecyclerView = view.rvTiming
        val addTimingButton: TextView = view.tvAddNew
        val dayLayout: RelativeLayout = view.llDay
        val removeDayButton: TextView = view.tvRemoveDay
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDay(day: DayV2, position: Int) {
        days[position] = day
        notifyDataSetChanged()
    }
    interface DayListener {
        fun onTimingChanged(day: DayV2, timingPosition: Int, dayPosition: Int, isStart: Boolean);
        fun onRemoveDay(dayNumber: Int, dayText: String)
    }
}
