package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.utils.AppConstants

/**
 * The options of a poll. While the poll takes answers a tap goes to [onClick]; a poll of the
 * result kind shows how many picked each option. A locked adapter stands for an answer that came
 * too late.
 */
class PollOptionsAdapter(private val onClick: (OptionData) -> Unit) :
    ListAdapter<OptionData, RecyclerView.ViewHolder>(DIFF) {

    private var pollKind = ""
    private var correctAnswer: Int? = null
    private var metaDataReady = false
    private var locked = false

    fun isSelectionEnabled(): Boolean = pollKind != KIND_RESULT

    fun setPollKind(kind: String) {
        pollKind = kind
    }

    fun setCorrectAnswer(answer: Int?) {
        correctAnswer = answer
    }

    /** A demo student's tap offers the course instead of answering. */
    fun setMetaDataReady(ready: Boolean) {
        metaDataReady = ready
    }

    fun isLocked(): Boolean = locked

    fun setLocked(isLocked: Boolean) {
        locked = isLocked
    }

    /** The position of the selected option, or -1. */
    fun getSelectedIndex(): Int = currentList.indexOfFirst { it.isSelected() == true }

    /** Whether the selected option is the correct one: yes, no, or not attempted. */
    fun getSelectedAnswer(): Int = when (val index = getSelectedIndex()) {
        -1 -> AppConstants.CategorySelectionState.INVALID.value
        correctAnswer -> AppConstants.CategorySelectionState.YES.value
        else -> AppConstants.CategorySelectionState.NO.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poll_option, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = getItem(position)
        (holder.itemView as RadioButton).apply {
            text = if (isSelectionEnabled()) option.text else "${option.text} (${option.count ?: 0})"
            isChecked = option.isSelected() == true
            setOnClickListener {
                isChecked = option.isSelected() == true
                onClick(option)
            }
        }
    }

    companion object {
        /** The kind of a poll whose answers are in: it shows the counts. */
        const val KIND_RESULT = "1"

        private val DIFF = object : DiffUtil.ItemCallback<OptionData>() {
            override fun areItemsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem.index == newItem.index

            override fun areContentsTheSame(oldItem: OptionData, newItem: OptionData) =
                oldItem.text == newItem.text && oldItem.count == newItem.count && oldItem.isSelected() == newItem.isSelected()
        }
    }
}
