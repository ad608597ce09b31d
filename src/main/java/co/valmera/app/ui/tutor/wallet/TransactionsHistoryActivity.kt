/*
 * Connects a TransactionHistoryViewModel, built by the activity component's factory, to a
 * RecyclerView adapter. The view model publishes Resource states on transactionsLiveData, and each
 * successful page is appended to the adapter. The list drives paging: reaching the last row asks
 * for more only when the view model has more and is not already loading. The filter sheet reports
 * back through filterListener, which empties the list and fetches again.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawer2.Resource
import app.ui.helpers.ErrorLogger
import app.wallet.filter.TransactionFilterSheet
import app.wallet.filter.TransactionHistoryAdapter
import app.wallet.filter.TransactionHistoryViewModel
import co.alicia.zedi.R
import co.valmera.app.data.model.wallet.TransactionHistory
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import extensions.onLastRowShown

/**
 * The wallet's transactions of the period the filter sheet sets (the last 30 days at first), 20 at
 * a time, the next page once the last row shows; a row's receipt opens in the browser.
 */
class TransactionsHistoryActivity : BaseActivity() {

    /** The filter sheet's Apply: the list starts again for the period chosen. */
    interface FilterListener {
        /**
         * refresh goes straight to fetchTransactions; onCreate passes true for the first load.
         */
        fun onFilterApplied(refresh: Boolean)
    }

    interface ReceiptListener {
        fun onReceiptClick(receiptUrl: String?)
    }

    companion object {
        private const val FILTER_TAG = "transaction_filter"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, TransactionsHistoryActivity::class.java)
    }

    private lateinit var viewModel: TransactionHistoryViewModel
    private lateinit var adapter: TransactionHistoryAdapter

    private val filterListener = object : FilterListener {
        override fun onFilterApplied(refresh: Boolean) {
            // The list is cleared first because SUCCESS only appends; without this, the new
            // filter's rows would follow the old ones.
            adapter.clearTransactions()
            viewModel.fetchTransactions(refresh)
        }
    }

    private val receiptListener = object : ReceiptListener {
        override fun onReceiptClick(receiptUrl: String?) = ErrorLogger.openUrl(this@TransactionsHistoryActivity, receiptUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions_history)
        // ViewModelProvider scopes the view model to this activity, so it outlives configuration
        // changes.
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory())[TransactionHistoryViewModel::class.java]
        adapter = TransactionHistoryAdapter(ArrayList(), receiptListener)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@TransactionsHistoryActivity)
            adapter = this@TransactionsHistoryActivity.adapter
            // Both checks keep a fast scroll from asking for the same page twice or going past the
            // end.
            onLastRowShown { if (viewModel.hasMore && !viewModel.loading) viewModel.fetchTransactions(false) }
        }
        findViewById<View>(R.id.btn_filter).setOnClickListener {
            TransactionFilterSheet(filterListener).show(supportFragmentManager, FILTER_TAG)
        }
        viewModel.transactionsLiveData.observe(this) { showTransactions(it) }
        viewModel.fetchTransactions(true)
    }

    private fun showTransactions(resource: Resource<ArrayList<TransactionHistory>>) {
        // Any status other than LOADING and SUCCESS only hides the loader: no message is shown and
        // the rows stay.
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let { adapter.addTransactions(it) }
                // Checked after each success, so the empty text appears when the first page comes
                // back with no rows.
                findViewById<View>(R.id.tv_empty).visibility = if (adapter.isEmpty()) View.VISIBLE else View.GONE
            }
            else -> hideLoading()
        }
    }
}
