/*
 * Binds one feedback option to a checkbox, and lets onToggle rather than the checkbox decide
 * whether the option ends up chosen.
 */
package app.injection.chat

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFeedbackOptionBinding
import co.valmera.app.data.model.feedback.Option

/** A feedback option; a tap toggles it, and [onToggle] says whether it ends up chosen. */
class FeedbackOptionViewHolder(
    private val binding: ItemFeedbackOptionBinding,
    private val onToggle: (option: Option, position: Int) -> Boolean
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(option: Option) {
        binding.cbOption.text = option.text
        // Drops any checked-change listener a recycled row carries, so setting isChecked below
        // fires nothing.
        binding.cbOption.setOnCheckedChangeListener(null)
        binding.cbOption.isChecked = option.isSelected
        binding.cbOption.setOnClickListener {
            // The checkbox has already flipped when the click runs; it is then set to whatever
            // onToggle returned.
            option.isSelected = onToggle(option, adapterPosition)
            binding.cbOption.isChecked = option.isSelected
        }
    }
}
