/*
 * Declares the credits screen's presenter actions: paged history loading, date formatting,
 * coin-to-SMS redemption and paging state.
 */
package app.credits

import app.drawer2.MvpPresenter

interface CreditsPresenter<V : CreditsView> : MvpPresenter<V> {
    fun loadCreditsHistory()

    fun formatDate(timeString: String): String

    fun redeemSmsThroughCoins(coins: Int)

    fun canLoadMore(): Boolean
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)
    fun resetPage()
}
