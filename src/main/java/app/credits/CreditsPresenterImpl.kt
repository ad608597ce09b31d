/*
 * Loads the credit history in pages and redeems coins for SMS, delivering results to the attached
 * view on the UI scheduler. Paging state lives here: page is an offset that advances after each
 * full page, and hasMore turns false once a short page arrives. Retrofit failures go to
 * handleError with an API tag, and onRetry uses that tag to repeat the matching request.
 */
package app.credits

import android.os.Bundle
import app.data.DataManager
import scheduler.SchedulerProvider
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject

class CreditsPresenterImpl<V : CreditsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), CreditsPresenter<V> {

    /**
     * This is an item offset, not a page number: it goes 0, 20, 40 as full pages arrive.
     */
    private var page = 0
    private var loading = false
    /**
     * Kept so that retrying a redemption resends the same amount.
     */
    private var lastCoins = 0
    private val pageSize = 20
    private var hasMore = true

    override fun loadCreditsHistory() {
        // Without a network connection only a toast is shown: no request is made and the loading
        // flag keeps its value.
        if (!getMvpView().isNetworkAvailable()) {
            getMvpView().showToast(R.string.no_internet_error)
        } else {
            getMvpView().showLoading()
            setLoading(true)
            getCompositeDisposable().add(
                getDataManager().getCreditsHistory(getDataManager().getAccessToken(), pageSize, page)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe({
                        if (!isViewAttached()) return@subscribe

                        // A page shorter than pageSize, or a missing credit or history, ends
                        // paging. For example, 12 items set hasMore to false and leave page
                        // unchanged, while exactly 20 set hasMore to true and move page on by 20.
                        when {
                            (it.credit?.creditsHistory?.size ?: 0) < pageSize -> setHasMore(false)
                            else -> {
                                setHasMore(true)
                                page += pageSize
                            }
                        }

                        getMvpView().hideLoading()
                        getMvpView().showCredits(it.credit?.totalCredits, it.credit?.creditsHistory)
                        // -1 is passed as coinsPerStep when the response has none.
                        getMvpView().showSmsRatio(it.credit?.coinsPerStep ?: -1, it.credit?.smsCoinsRatio)
                    }, { error ->
                    if (!isViewAttached()) return@subscribe

                    getMvpView().hideLoading()

                    // Only Retrofit errors reach handleError; any other error just hides the
                    // loading indicator.
                    error.takeIf { it is RetrofitException }?.run {
                        handleError(
                            this as RetrofitException, null, API_CREDIT_HISTORY
                        )
                    }
                })
            )
        }
    }

    override fun formatDate(timeString: String): String {
        // Parses a UTC timestamp with milliseconds and a trailing Z into the local display format;
        // a null conversion result becomes an empty string.
        return DateUtils2.convertGmtToLocalFormat(
            timeString, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils2.dateFormat
        ).orEmpty()
    }

    override fun redeemSmsThroughCoins(coins: Int) {
        if (!getMvpView().isNetworkAvailable()) {
            getMvpView().showToast(R.string.no_internet_error)
        } else {
            getMvpView().showLoading()
            setLoading(true)
            lastCoins = coins
            getCompositeDisposable().add(
                getDataManager().redeemSmsThroughCoins(getDataManager().getAccessToken(), buildRedeemRequest(coins))
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe({
                        if (!isViewAttached()) return@subscribe

                        getMvpView().hideLoading()
                    }, { error ->
                    if (!isViewAttached()) return@subscribe

                    getMvpView().hideLoading()

                    error.takeIf { it is RetrofitException }?.run {
                        handleError(
                            this as RetrofitException,
                            null,
                            API_REDEEM_SMS_THROUGH_COINS
                        )
                    }
                })
            )
        }
    }

    /**
     * The request body is a JSON object with a single coins field, for example {"coins": 200}.
     */
    fun buildRedeemRequest(coins: Int): JsonObject {
        return JsonObject().apply {
            addProperty("coins", coins)
        }
    }

    override fun canLoadMore(): Boolean = hasMore

    override fun isLoading(): Boolean = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Only the offset is reset; hasMore keeps its value until the next response sets it.
     */
    override fun resetPage() {
        this.page = 0
    }

    /**
     * The tag selects which request to repeat; any other tag does nothing.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == API_CREDIT_HISTORY) {
            loadCreditsHistory()
        }

        if (tag == API_REDEEM_SMS_THROUGH_COINS) {
            redeemSmsThroughCoins(coins = lastCoins)
        }
    }

    companion object {
        private const val API_CREDIT_HISTORY = "API_CREDIT_HISTORY"
        private const val API_REDEEM_SMS_THROUGH_COINS = "API_REDEEM_SMS_THROUGH_COINS"
    }
}
