/*
 * Holds the wallet screen's state as LiveData, each value wrapped in a loading, success or error
 * Resource: balance, recharge cart, order status, poll progress and wallet-payment result. Most
 * requests go through DataManager as RxJava streams subscribed on the io scheduler, observed on
 * the ui scheduler and kept in compositeDisposable. Order-status polling instead uses coroutines
 * in a main-dispatcher scope tied to viewModelJob. Each public action sets loading with setValue
 * before starting its request, so it must be called on the main thread. onCleared tears down both
 * mechanisms.
 */
package app.wallet.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.drawer2.BaseView
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.wallet.WalletBalanceModel
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel
import co.valmera.app.data.model.wallet.WalletOrderStatus
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import app.data.DataManager
import extensions.roundToLong
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scheduler.SchedulerProvider

/**
 * BaseView calls, including handleError used below, are delegated to the injected base.
 */
class WalletViewModel @Inject constructor(base: co.valmera.app.ui.base.BaseView, val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider) : ViewModel(),
        BaseView by base {
    private val _walletBalance = MutableLiveData<Resource<WalletBalanceModel>>()
    val walletBalance: LiveData<Resource<WalletBalanceModel>> get() = _walletBalance
    /**
     * The first value of the pair is the rounded amount sent in the recharge request, handed back
     * with the cart data.
     */
    private val _cartData = MutableLiveData<Resource<Pair<Long, DataCart>>>()
    val cartData: LiveData<Resource<Pair<Long, DataCart>>> get() = _cartData
    private val _orderStatus = MutableLiveData<Resource<WalletOrderStatus>>()
    val orderStatus: LiveData<Resource<WalletOrderStatus>> get() = _orderStatus
    /**
     * Percentage from 0 to 100 of the polling timeout already elapsed, updated only while the
     * order is still pending.
     */
    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> get() = _progress
    private val _transactionResult = MutableLiveData<Resource<BaseResponseModel>>()
    val transactionResult: LiveData<Resource<BaseResponseModel>> get() = _transactionResult

    private val viewModelJob = Job()
    /**
     * Launches on the main dispatcher, so polling results can be set with setValue; cancelling
     * viewModelJob stops every poll.
     */
    private val scope = CoroutineScope(Dispatchers.Main + viewModelJob)


    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite disposes anything added later, so no request started after
        // clearing will deliver results.
        compositeDisposable.dispose()
        viewModelJob.cancel()
    }


    fun addCredits(availableCredits: Double, unitsRecharged: Double) {
        // The rounded value goes into the request as amount and is also passed on with the cart
        // result.
        val amount = roundToLong(unitsRecharged, 2)
        _cartData.value = (Resource.loading())
        compositeDisposable.add(
            dataManager.rechargeWallet(dataManager.getAccessToken(), buildRechargeRequest(availableCredits, amount, unitsRecharged))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        onCartLoaded(amount, it)
                    },
                    {
                        onCartError(it)
                    }
                )
        )
    }

    private fun onCartLoaded(amount: Long, data: CartResponseModel) {
        _cartData.postValue(Resource.success(Pair(amount, data.data)))
    }

    private fun onCartError(it: Throwable?) {
        // Throwables other than RetrofitException become null, and that null is what handleError
        // and the ErrorWrapper receive.
        val exception = it as? RetrofitException
        handleError(exception)
        _cartData.postValue(Resource.error(ErrorWrapper(exception = exception)))
    }

    fun buildRechargeRequest(
        availableCredits: Double,
        amount: Long,
        unitsRecharged: Double
    ): JsonObject {
        return JsonObject().apply {
            addProperty("availableCredits", availableCredits)
            // Recharge requests always send channel 1, unlike wallet payments, where the caller
            // supplies the channel.
            addProperty("channel", 1)
            addProperty("amount", amount)
            addProperty("unitsRecharged", unitsRecharged)
            addProperty("gatewayCode", AppConstants.Gateway.RAZORPAY.value)

        }
    }

    fun buildWalletPaymentRequest(
        amount: Long,
        unitsRecharged: Long,
        channel: Int
    ): JsonObject {
        return JsonObject().apply {
            addProperty("amount", amount)
            addProperty("channel", channel)
            // Wallet payments send fixed "N/A" placeholders for state and returnUrl.
            addProperty("state", "N/A")
            addProperty("returnUrl", "N/A")
            addProperty("unitsRecharged", unitsRecharged)
            addProperty("gatewayCode", AppConstants.Gateway.WALLET.value)
        }
    }

    fun fetchWalletBalance() {
        _walletBalance.value = (Resource.loading())
        compositeDisposable.add(
            dataManager.getWalletBalance(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                    {
                        onWalletBalanceLoaded(it)
                    },
                    {
                        onWalletBalanceError(it)
                    }
                )
        )
    }

    private fun onWalletBalanceLoaded(data: WalletBalanceResponseModel) {
        _walletBalance.postValue(Resource.success(data.walletBalanceModel))
    }

    private fun onWalletBalanceError(it: Throwable?) {
        val exception = it as? RetrofitException
        handleError(exception)
        _walletBalance.postValue(Resource.error(ErrorWrapper(exception = exception)))
    }


    /**
     * Polls until the order leaves pending, a call fails, or 120 seconds pass, waiting 10 seconds
     * between calls.
     */
    fun pollOrderStatus(orderId: String) {
        _orderStatus.value = Resource.loading()
        val pollTimeoutMs = 120_000L
        val pollDelayMs = 10_000L
        scope.launch {
            var done = false
            var currentOrderStatus: WalletOrderStatus? = null
            val startTime = System.currentTimeMillis()

            // Elapsed time is checked before each call, so with 10-second waits there are roughly
            // twelve requests at most, plus network time.
            while (!done && System.currentTimeMillis() - startTime < pollTimeoutMs) {
                try {
                    // Only the network call runs on IO; the code resumes on main, where writing
                    // LiveData with setValue is allowed.
                    val response = withContext(Dispatchers.IO) {
                        dataManager.getOrderStatus(dataManager.getAccessToken(), orderId)
                    }

                    if (response.isSuccessful && response.body() != null) {
                        currentOrderStatus = response.body()?.data

                        // Any non-pending status, success or failure, ends the polling and is
                        // delivered as a successful Resource.
                        if (currentOrderStatus?.status == AppConstants.PaymentStatus.PENDING.value) {
                            // Payment is still processing: keep polling
                            publishProgress(startTime, pollTimeoutMs)
                        } else {
                            // Payment settled: emit final status and stop polling
                            done = true
                            _orderStatus.value = (Resource.success(currentOrderStatus))
                        }
                    } else {
                        // Non-2xx response or empty body: fail immediately (no retry)
                        done = true
                        _orderStatus.value = (Resource.error(Exception("Error Occurred")))
                    }
                } catch (e: Exception) {
                    // Any failure: fail immediately (no retry)
                    done = true
                    _orderStatus.value = (Resource.error(Exception("Error Occurred")))
                }

                // The wait is skipped once done, so a settled or failed poll finishes at once.
                if (!done) delay(pollDelayMs)
            }

            // On timeout this delivers the last status seen, which is still pending, as a success;
            // the observer must read its status.
            if (!done) _orderStatus.value = (Resource.success(currentOrderStatus))
        }
    }


    fun payFromWallet(amount: Long, unitsRecharged: Long, channel: Int) {
        _transactionResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.payWithWallet(dataManager.getAccessToken(), buildWalletPaymentRequest(amount, unitsRecharged, channel))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ onTransactionSuccess(it) }, { onTransactionError(it) })
        )
    }

    private fun onTransactionSuccess(response: BaseResponseModel?) {
        _transactionResult.value = Resource.success(response)
    }

    private fun onTransactionError(throwable: Throwable?) {
        // Unlike the other error paths, this discards the throwable and does not call handleError,
        // so observers get no error details.
        _transactionResult.value = Resource.error(null as ErrorWrapper?)
    }


    /**
     * For example, 30,000 ms elapsed of a 120,000 ms timeout gives 25; the clamp keeps values
     * within 0 to 100.
     */
    private fun publishProgress(startTime: Long, timeout: Long) {
        val elapsed = System.currentTimeMillis() - startTime
        val normalized = ((elapsed.toFloat() / timeout) * 100)
            .toInt()
            .coerceIn(0, 100)

        _progress.postValue(normalized)
    }




}
