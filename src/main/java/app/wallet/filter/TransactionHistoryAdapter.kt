/*
 * Shows wallet transactions in a RecyclerView, backed by a mutable list owned by the adapter.
 * addTransactions appends a page and clearTransactions empties the list, and each reports the
 * exact changed range so rows update without a full refresh. Each row shows the source with an
 * optional transaction id, the description, a formatted amount, an icon and a receipt link when a
 * URL exists. The amount is coloured by transaction type, and receipt taps go to the listener.
 */
package app.wallet.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.wallet.TransactionHistory
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.utils.DimensionUtils
import co.valmera.app.utils.ShareUtils
import databinding.ItemTransactionHistoryBinding
import extensions.hide
import extensions.show

class TransactionHistoryAdapter(var transactionList: ArrayList<TransactionHistory>, private val listener: TransactionsHistoryActivity.ReceiptListener) : RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder>()  {


    fun addTransactions(newList: ArrayList<TransactionHistory>) {
        // The start index is taken before appending: with 10 rows and 5 new ones, rows 10 to 14
        // are reported as inserted.
        val index = transactionList.size
        transactionList.addAll(newList)
        notifyItemRangeInserted(index, newList.size)
    }

    fun clearTransactions() {
        // The size must be read before clear; afterwards it would be 0 and no removal would be
        // reported.
        val index = transactionList.size
        transactionList.clear()
        notifyItemRangeRemoved(0, index)
    }

    fun isEmpty() = itemCount == 0

    override fun getItemCount(): Int = transactionList.size

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // Reads the row from the holder's absolute position rather than the position argument.
        val transactionHistory = transactionList[holder.absoluteAdapterPosition]
        holder.binding.apply {
            // For example, source "UPI" with id "T1" shows "UPI (T1)"; a null or empty id shows
            // the source alone.
            tvSource.text = if (transactionHistory.transactionId.isNullOrEmpty()) transactionHistory.sourceValue
            else "${transactionHistory.sourceValue} (${transactionHistory.transactionId})"
            tvDescription.text = transactionHistory.description

            // A null amount leaves the text null, so the amount field shows empty.
            tvAmount.text = transactionHistory.amount?.let {
                ShareUtils.getInstance().formatCurrency(it.toDouble())
            }

            // Visibility is set in both branches because recycled holders may keep the state of an
            // earlier row.
            transactionHistory.receiptUrl?.let {
                tvReceipt.show()

                tvReceipt.setOnClickListener { v ->
                    onReceiptClicked(transactionHistory, v)
                }

            } ?: tvReceipt.hide()



            DimensionUtils.loadImage(ivIcon, transactionHistory.icon)

            // Only the exact type "credit" is shown green; every other value, null included, is
            // red.
            if(transactionHistory.type == "credit"){
                tvAmount.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.green))
            }else{
                tvAmount.setTextColor(ContextCompat.getColor(holder.itemView.context,com.draw.vj.R.color.color_red))
            }
        }
    }

    private fun onReceiptClicked(transaction: TransactionHistory, view: View) {
        // Forwards only the receipt URL; the clicked view is unused.
        listener.onReceiptClick(transaction.receiptUrl)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder =
        TransactionViewHolder(ItemTransactionHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class TransactionViewHolder(val binding: ItemTransactionHistoryBinding) : RecyclerView.ViewHolder(binding.root)
}
