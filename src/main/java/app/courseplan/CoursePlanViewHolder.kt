/*
 * Holds the add-plan row; bind makes a tap anywhere on its root call the listener's onAddPlan.
 */
package app.courseplan

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAddPlanBinding

class CoursePlanViewHolder(val binding: ItemAddPlanBinding,
                           val listener: CoursePlanItemListener) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.root.setOnClickListener {
            listener.onAddPlan()
        }
    }

}
