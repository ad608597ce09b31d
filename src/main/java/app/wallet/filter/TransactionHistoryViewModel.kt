/*
 * Loads the wallet transaction history one page at a time for the chosen date filter. Each page is
 * published through transactionsLiveData as a loading, success or error Resource.
 * fetchTransactions builds a start date from filter and an end date from endFilter, runs the
 * request on the io scheduler and handles the result on the ui scheduler. offset and hasMore carry
 * the paging state between calls: a refresh resets them, and each full page advances offset.
 */
package app.wallet.filter

import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.BaseView
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import scheduler.SchedulerProvider
import app.ui.helpers.DateUtils
import co.valmera.app.data.model.wallet.TransactionHistory
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants.DateFilter
import javax.inject.Inject

class TransactionHistoryViewModel @Inject constructor(
    private val base: co.valmera.app.ui.base.BaseView,
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel(), BaseView by base {

    companion object {
        const val PAGE_LIMIT = 20
    }

    private var offset: Int = 0

    var hasMore = true
        private set

    var loading = true
        private set

    var filter: DateFilter = DateFilter.MONTH

    // A "yesterday" range ends yesterday; every other range ends today.
    val endFilter: DateFilter
        get() = when (filter) {
            DateFilter.YESTERDAY -> DateFilter.YESTERDAY
            else -> DateFilter.TODAY
        }

    private val transactions: MutableLiveData<Resource<ArrayList<TransactionHistory>>> = MutableLiveData()

    val transactionsLiveData: LiveData<Resource<ArrayList<TransactionHistory>>>
        get() = transactions

    fun fetchTransactions(refresh: Boolean) {
        loading = true
        if (refresh) resetPaging()
        // postValue may be called from any thread, unlike the setValue used in the callbacks,
        // which run on the ui scheduler.
        transactions.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getWalletTransactions(
                dataManager.getAccessToken(),
                PAGE_LIMIT,
                offset,
                formatFilterDate(filter),
                formatFilterDate(endFilter)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    this::onTransactionsLoaded,
                    this::onTransactionsError
                )
        )
    }

    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    /**
     * Clearing the disposables stops a request still in flight from delivering into a cleared view
     * model.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    fun formatFilterDate(filter: DateFilter): String {
        val value = filter.value
        // The filter's value is subtracted from the current time in milliseconds, and the result
        // is formatted as a yyyy-MM-dd date string.
        return DateUtils.formatMillis(System.currentTimeMillis() - value, "yyyy-MM-dd")
    }

    private fun onTransactionsLoaded(response: WalletTransactionsResponseModel) {
        loading = false
        response.data.transactionHistory?.let { transactions ->
            if (transactions.size < PAGE_LIMIT) {
                hasMore = false
            } else {
                hasMore = true
                offset += PAGE_LIMIT
            }
        }
        transactions.value = Resource.success(response.data.transactionHistory)
    }

    private fun onTransactionsError(error: Throwable) {
        loading = false
        (error as? RetrofitException).also {
            onError(it)
        }.also {
            transactions.value = Resource.error(ErrorWrapper(error = it))
        }
    }
}
