/*
 * Shows feedback options in a RecyclerView and tracks the chosen ones in a single set shared with
 * the caller. Each tap arrives through the view holder's lambda, which in single-select mode first
 * clears every other option, then toggles the tapped option in the set. It then hands the set and
 * position to the callback, and returns whether the option is now selected.
 */
package app.di.course

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFeedbackOptionBinding
import app.injection.chat.FeedbackOptionViewHolder
import co.valmera.app.data.model.feedback.Option
import java.util.HashSet

class FeedbackOptionsAdapter(
    private var options: ArrayList<Option>,
    private val multiSelect: Boolean,
    private val optionSelectedCallBack: (updatedList: HashSet<Option>, position: Int) -> Unit
) : RecyclerView.Adapter<FeedbackOptionViewHolder>() {

    /**
     * The callback receives this same instance on every tap, not a snapshot.
     */
    private val selectedOptions: HashSet<Option> = hashSetOf()

    override fun getItemCount(): Int = options.size
    override fun onBindViewHolder(holder: FeedbackOptionViewHolder, position: Int) {
        return holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackOptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemFeedbackOptionBinding.inflate(inflater, parent, false)
        return FeedbackOptionViewHolder(binding) { option,position ->
            // Without multi-select, every other option is deselected first
            if (!multiSelect) {
                // Example: options A, B, C with A selected; tapping C at position 2 clears A and B
                // and removes A, then adds C, so the set becomes {C}. Tapping C again removes it
                // and leaves an empty set.
                options.withIndex().forEach {
                    if (position != it.index) {
                        it.value.isSelected = false
                        if(selectedOptions.contains(it.value)) selectedOptions.remove(it.value)
                    }
                }
                this.notifyDataSetChanged()
            }
            if (selectedOptions.contains(option)) selectedOptions.remove(option)
            else selectedOptions.add(option)
            optionSelectedCallBack(selectedOptions,position)
            // The lambda's last expression is the Boolean handed back to the view holder.
            selectedOptions.contains(option)

        }
    }

    fun updateOptions(_options: ArrayList<Option>) {
            // Selections are reset with the new list; the previous list is left as its owner had it.
            selectedOptions.clear()
            options = _options
        this.notifyDataSetChanged()
    }
}
