/*
 * Flattens a fee summary and three instalment lists into one mixed list and binds every row to the
 * same two-line layout. The text and the tap action depend on the row's runtime type. setData
 * rebuilds the list in a fixed order. A summary row does nothing when tapped. A heading passes its
 * whole instalment list as JSON to the instalments listener. An instalment row passes itself to
 * the transaction listener. The two listeners are optional and are set separately.
 */
package app.payments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.utils.AmountFormatter
import co.valmera.app.utils.AmountUtils
import com.google.gson.Gson

/**
 * A student's fees: the totals, then the due, upcoming and paid instalments, each kind under a
 * heading that lists all of its instalments; a tap on an instalment opens its sheet.
 */
class FeeTransactionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows: the totals line, then per kind its heading (a title id) and its instalments. */
    private val rows = ArrayList<Any>()
    /**
     * Stays null until set, and the safe calls below make a tap before then do nothing.
     */
    private var transactionClickListener: OnTransactionClickListener? = null
    private var instalmentsClickListener: OnInstalmentsClickListener? = null

    fun setTransactionClickListener(listener: OnTransactionClickListener) {
        transactionClickListener = listener
    }

    fun setInstalmentsClickListener(listener: OnInstalmentsClickListener) {
        instalmentsClickListener = listener
    }

    fun setData(summary: PaymentsResponseModel.Summary?, due: ArrayList<FeeTransaction>,
                upcoming: ArrayList<FeeTransaction>, paid: ArrayList<FeeTransaction>) {
        rows.clear()
        // A null summary leaves out the totals row, so the first heading takes position 0.
        summary?.let { rows.add(it) }
        // Example: with 2 due, no upcoming and 1 paid instalment, the rows are summary, due
        // heading, 2 instalments, paid heading, 1 instalment, which makes 6 rows.
        for ((title, instalments) in listOf(R.string.due_instalments to due, R.string.upcoming_instalments to upcoming,
                R.string.paid_instalments to paid)) {
            // An empty kind gets no heading as well as no rows.
            if (instalments.isEmpty()) continue
            rows.add(Section(title, instalments))
            rows.addAll(instalments)
        }
        notifyDataSetChanged()
    }

    /**
     * The heading keeps its list so that its tap can send every instalment of that kind.
     */
    private class Section(val title: Int, val instalments: ArrayList<FeeTransaction>)

    override fun getItemCount(): Int = rows.size

    /**
     * With no getItemViewType override, every kind of row shares this one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile_assignment, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val title = view.findViewById<TextView>(R.id.tv_assignment_topic)
        val details = view.findViewById<TextView>(R.id.tv_assignment_details)
        val format = AmountFormatter.getInstance()
        when (val row = rows[position]) {
            is PaymentsResponseModel.Summary -> {
                title.text = view.context.getString(R.string.fees_paid_of_total, format.formatAmount(row.paidAmount.toString()),
                    format.formatAmount(row.totalAmount.toString()))
                // The text and the click listener are reset because a recycled holder may still
                // carry them from a heading or an instalment row.
                details.text = null
                view.setOnClickListener(null)
            }
            is Section -> {
                title.setText(row.title)
                details.setText(R.string.view_all)
                view.setOnClickListener {
                    // Sends the position captured at bind time, the title resolved to text, and
                    // the instalments serialized by Gson into one string.
                    instalmentsClickListener?.onInstalmentsClick(position, view.context.getString(row.title), Gson().toJson(row.instalments))
                }
            }
            is FeeTransaction -> {
                title.text = row.transactionName
                // The amount comes from AmountUtils, using the discounted amount, tax type and tax
                // value. The due date goes to DateUtils2 with the pattern it is stored in and the
                // format to show.
                details.text = view.context.getString(R.string.instalment_amount_due, format.formatAmount(
                    AmountUtils.calculateAmount(row.discountedAmount, row.taxType, row.taxValue).toString()),
                    DateUtils2.convertGmtToLocalFormat(row.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils2.dateFormat))
                view.setOnClickListener { transactionClickListener?.onTransactionClick(row) }
            }
        }
    }

    interface OnTransactionClickListener {
        fun onTransactionClick(feeTransaction: FeeTransaction)
    }

    interface OnInstalmentsClickListener {
        /**
         * instalments is the JSON string that a heading row's tap builds.
         */
        fun onInstalmentsClick(position: Int, title: String, instalments: String)
    }
}
