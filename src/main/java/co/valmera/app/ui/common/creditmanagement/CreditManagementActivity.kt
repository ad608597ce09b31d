/*
 * Shows the coin balance and a paged credit history, and redeems coins for SMS through
 * SmsRechargeDialog. The screen attaches to CreditsPresenter in onCreate and detaches in
 * onDestroy. The presenter answers through showCredits for each page and showSmsRatio for the
 * redeem rate, and every call ends in hideLoading. The scroll listener asks for the next page only
 * when the presenter reports more pages and no load in progress, so pages arrive one at a time and
 * in order. A confirmed redeem sets a flag that hideLoading reads to start the history again from
 * its first page.
 */
package co.valmera.app.ui.common.creditmanagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.credits.CreditsHistoryAdapter
import app.credits.CreditsPresenter
import app.credits.CreditsView
import app.credits.SmsRechargeDialog
import co.alicia.zedi.R
import co.valmera.app.data.model.credit.CreditsHistory
import co.valmera.app.ui.base.BaseActivity
import extensions.onLastRowShown
import javax.inject.Inject

/**
 * The user's coins: the balance, the history a page at a time (the next page once the last row
 * shows), and a redeem for SMS. A redeem's answer, either way, reloads the balance and history.
 */
class CreditManagementActivity : BaseActivity(), CreditsView, SmsRechargeDialog.OnSmsRechargeListener {

    companion object {
        private const val SMS_RECHARGE_TAG = "sms_recharge"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, CreditManagementActivity::class.java)
    }

    @Inject
    lateinit var presenter: CreditsPresenter<CreditsView>

    private lateinit var adapter: CreditsHistoryAdapter
    private var totalCredits = 0
    /**
     * Holds -1 until showSmsRatio supplies the coins per step.
     */
    private var coinsPerStep = -1
    private var smsCoinsRatio: String? = null
    /**
     * Set by a confirmed redeem so that the next hideLoading reloads from the first page. It is
     * cleared there, so later page loads append as usual.
     */
    private var redeemSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credits)
        activityComponent.inject(this)
        presenter.onAttach(this)
        adapter = CreditsHistoryAdapter(ArrayList(), this, presenter)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CreditManagementActivity)
            adapter = this@CreditManagementActivity.adapter
            onLastRowShown { if (presenter.canLoadMore() && !presenter.isLoading()) presenter.loadCreditsHistory() }
        }
        findViewById<Button>(R.id.btn_redeem).setOnClickListener { openRedeem() }
        presenter.loadCreditsHistory()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showCredits(totalCredits: String?, creditsHistory: ArrayList<CreditsHistory>?) {
        // A missing or non-numeric balance counts as 0, so openRedeem refuses any redeem while
        // coinsPerStep is positive.
        this.totalCredits = totalCredits?.toIntOrNull() ?: 0
        findViewById<TextView>(R.id.tv_total_credits).text = getString(R.string.total_coins, totalCredits ?: "0")
        // Each page is appended, never swapped in, so a reload must first clear the adapter, as
        // hideLoading does.
        creditsHistory?.let { adapter.addItems(it) }
    }

    override fun showSmsRatio(coinsPerStep: Int, smsCoinsRatio: String?) {
        this.coinsPerStep = coinsPerStep
        this.smsCoinsRatio = smsCoinsRatio
        // Enabled only for a positive step with a known ratio; a step of 0 or a null ratio leaves
        // the button off.
        findViewById<Button>(R.id.btn_redeem).isEnabled = coinsPerStep > 0 && smsCoinsRatio != null
    }

    /** The sheet's slider starts at one step, so a balance below it is refused here. */
    private fun openRedeem() {
        // For example, a balance of 40 with 50 coins per step shows the toast and opens no sheet.
        if (totalCredits < coinsPerStep) {
            showToast(R.string.not_enough_coins)
            return
        }
        SmsRechargeDialog.newInstance(coinsPerStep, smsCoinsRatio!!, totalCredits)
            .apply { setListener(this@CreditManagementActivity) }
            .show(supportFragmentManager, SMS_RECHARGE_TAG)
    }

    override fun onRechargeConfirmed(coins: Int, smsCount: Int) {
        redeemSent = true
        presenter.redeemSmsThroughCoins(coins)
    }

    /** The presenter's calls end here, done or failed: the next page may load, a redeem reloads. */
    override fun hideLoading() {
        super.hideLoading()
        // Clears the presenter's loading flag, which the scroll listener checks before it asks for
        // the next page.
        presenter.setLoading(false)
        if (redeemSent) {
            redeemSent = false
            // Clear, reset, then load. Without the reset the load would fetch a later page.
            // Without the clear, the new first page would be appended below the old rows.
            adapter.clearItems()
            presenter.resetPage()
            presenter.loadCreditsHistory()
        }
    }
}
