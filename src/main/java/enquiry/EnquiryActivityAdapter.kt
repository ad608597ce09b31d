/*
 * Shows an enquiry's activities in a RecyclerView, one row for each item in the activities list it
 * was given. Each row's ActivityViewHolder uses the item's type to choose a label, a colour strip
 * and an icon. It asks the presenter to turn the item's endTime into date and time text. Row taps
 * go to the optional listener. updateActivities replaces the list contents in place and redraws
 * every row.
 */
package enquiry

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.drawer2.BaseViewHolder
import co.alicia.zedi.R
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryFollowup
import databinding.ItemEnquiryActivityBinding
import app.ui.helpers.ErrorLogger
import java.util.ArrayList

class EnquiryActivityAdapter(
    private val context: Context,
    private val activities: ArrayList<EnquiryActivity>,
    private val presenter: Presenter<EnquiryActivityView>
) : RecyclerView.Adapter<EnquiryActivityAdapter.ActivityViewHolder>() {

    /**
     * The listener is read when a row is tapped, so it can be set or swapped after rows are bound.
     * While it is null, taps do nothing.
     */
    var listener: OnActivitySelectedListener? = null

    override fun getItemCount(): Int = activities.size

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val activity = activities[position]
        holder.bind(activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        return ActivityViewHolder(
            ItemEnquiryActivityBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too. newActivities must not be null, because the !! throws on null.
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun updateActivities(newActivities: ArrayList<EnquiryActivity>?) {
        activities.clear()
        activities.addAll(newActivities!!)
        notifyDataSetChanged()
    }

    /**
     * Declared inner so each holder can reach the adapter's context, list, presenter and listener.
     */
    inner class ActivityViewHolder(private val binding: ItemEnquiryActivityBinding) :
        BaseViewHolder(context, binding.root) {

        init {
            // The click handler is registered once per holder, not on each bind. onItemClick looks
            // up the position at tap time, so a recycled holder reports the item it currently
            // shows.
            binding.layoutActivity.setOnClickListener(::onItemClick)
        }


        fun bind(activity: EnquiryActivity) {
            // Rows are recycled, so the type text, strip and icon are cleared first. Without this,
            // a row whose type maps to no followup, or to a value other than the three below,
            // would keep the previous item's visuals.
            binding.tvActivityType.text = ""
            binding.viewIndicator.background = null
            binding.ivActivityType.setImageDrawable(null)
            val followup = EnquiryFollowup.valueOfFollowupValue(activity.type, context)
            if (followup != null) {

                binding.tvActivityType.text = followup.name

                // Matching ignores case, so a value of "Call" or "CALL" takes the green call
                // branch. Any other value keeps the followup name but leaves the strip and icon
                // empty.
                when {
                    followup.value.equals("call", ignoreCase = true) -> {
                        binding.viewIndicator.background =
                            ErrorLogger.getDrawable(
                                R.drawable.shape_rectangle_filled_green_r10_bl_tl, context
                            )
                        binding.ivActivityType.setImageDrawable(
                            ErrorLogger.getDrawable(
                                R.drawable.ic_call_green, context
                            )
                        )
                    }
                    followup.value.equals("demo", ignoreCase = true) -> {
                        binding.viewIndicator.background =
                            ErrorLogger.getDrawable(
                                R.drawable.shape_rectangle_filled_orange_r10_bl_tl, context
                            )
                        binding.ivActivityType.setImageDrawable(
                            ErrorLogger.getDrawable(
                                R.drawable.ic_demo_class, context
                            )
                        )
                    }
                    followup.value.equals("counselling", ignoreCase = true) -> {
                        binding.viewIndicator.background =
                            ErrorLogger.getDrawable(
                                R.drawable.shape_rectangle_filled_blue_r10_bl_tl, context
                            )
                        binding.ivActivityType.setImageDrawable(
                            ErrorLogger.getDrawable(
                                R.drawable.ic_counselling, context
                            )
                        )
                    }
                }
            }


            // The pattern describes how endTime is stored and is passed to the presenter as the
            // source format. A null or empty endTime skips setting both fields.
            if (!TextUtils.isEmpty(activity.endTime)) {
                binding.tvActivityDate.text =
                    presenter.formatDate(activity.endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                binding.tvActivityTime.text =
                    presenter.formatTime(activity.endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            }
        }

        private fun onItemClick(view: View) {
            // NO_POSITION occurs when the row has been removed or the adapter is in the middle of
            // an update. Indexing the list with it would read index -1.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                listener?.run {
                    onActivitySelected(activities[absoluteAdapterPosition])
                }
            }
        }
    }

    interface OnActivitySelectedListener {
        fun onActivitySelected(activity: EnquiryActivity)
    }
}
