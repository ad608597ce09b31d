/*
 * Shows a list of credit history entries in a RecyclerView, one row per entry, with an amount
 * text, the action and a date formatted by the presenter. The list passed in is changed in place:
 * pages of entries are appended to its end, and clearing empties it and then rebinds every row.
 */
package app.credits

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCreditsHistoryBinding
import co.alicia.zedi.R
import co.valmera.app.data.model.credit.CreditsHistory
import kotlin.math.abs

class CreditsHistoryAdapter constructor(private val items: ArrayList<CreditsHistory>, context: Context, private val presenter: CreditsPresenter<CreditsView>) :
    RecyclerView.Adapter<CreditsHistoryAdapter.CreditsViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends one page after the existing rows and announces only the inserted range; an empty
     * page changes nothing and sends no notification.
     */
    fun addItems(dataList: ArrayList<CreditsHistory>) {
        if (dataList.size > 0) {
            items.addAll(dataList)
            // The start index is the size before the append: with 20 rows and a page of 20, the
            // size becomes 40, so the inserted range starts at 20 and covers 20 rows.
            notifyItemRangeInserted(items.size - dataList.size, dataList.size)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        items.clear()
        // A full refresh is used because every row is removed at once.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CreditsViewHolder, position: Int) {
        with(items[position]) {
            // Negative amount means debit, otherwise the type tells credit from deduction
            if (amount.toInt() < 0) {
                // Negative amounts are shown by their absolute value, so -50 is formatted as 50 in
                // the debited text.
                holder.binding.tvAmount.text = holder.binding.tvAmount.context.getString(
                    R.string.coins_debited, abs(amount.toInt())
                )
            } else {
                // For a non-negative amount, only a type of exactly "credit" picks the credited
                // text; any other type value shows the deducted text.
                if (type == "credit") {
                    holder.binding.tvAmount.text = holder.binding.tvAmount.context.getString(
                        R.string.coins_credited, amount
                    )
                } else {
                    holder.binding.tvAmount.text = holder.binding.tvAmount.context.getString(
                        R.string.coins_deducted, amount
                    )
                }
            }
            holder.binding.tvAction.text = action
            // The date text comes from the presenter, so the raw createdAt must match the format
            // the presenter parses.
            holder.binding.tvDate.text = presenter.formatDate(createdAt)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditsViewHolder {
        // Passing false for attaching lets RecyclerView add the row to the parent itself.
        val binding = ItemCreditsHistoryBinding.inflate(inflater, parent, false)
        return CreditsViewHolder(binding)
    }

    inner class CreditsViewHolder constructor(val binding: ItemCreditsHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
