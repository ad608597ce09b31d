/*
 * Adding money runs as a chain: the add button records the amount and asks for a cart, a
 * successful cart stores its order id and opens the payment screen, that screen's result starts
 * polling, and each polled status replaces the status sheet, whose buttons come back through
 * onSuccess, onFailure and onCancel. balance, lastRecharge and orderId are the state these steps
 * share. Paying from the wallet goes straight to payFromWallet and reads the balance again once it
 * succeeds.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.ui.helpers.PayIntentFactory
import app.wallet.filter.PaymentStatusDialog
import app.wallet.filter.WalletViewModel
import co.alicia.zedi.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import extensions.roundToLong

/**
 * The wallet: its balance, money added through the payment screen (the order it returns with is
 * polled until it settles, the status sheet showing the wait, then the result) and SMS bought with
 * the wallet's money.
 */
class WalletActivity : BaseActivity(), BaseView.Listener, PayIntentFactory.PaymentCallback {

    companion object {
        /**
         * Matches the payment screen's answer in onActivityResult.
         */
        private const val REQUEST_PAY = 140
        /**
         * The one tag under which showStatus adds the sheet and dismissStatus finds it.
         */
        private const val STATUS_TAG = "payment_status"
        /** What a payment from the wallet buys: SMS. */
        private const val SMS_CHANNEL = 1

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, WalletActivity::class.java)
    }

    private lateinit var viewModel: WalletViewModel
    /**
     * Credits from the last successful balance fetch, 0.0 before one; sent with every addCredits.
     */
    private var balance = 0.0
    /**
     * The last amount added, which onFailure sends again.
     */
    private var lastRecharge = 0.0
    /** The order handed to the payment screen, polled once it returns. */
    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory())[WalletViewModel::class.java]
        findViewById<TextView>(R.id.btn_add_money).setOnClickListener {
            // A missing amount has already shown a toast in amount(), so nothing is sent.
            amount()?.let {
                lastRecharge = it
                viewModel.addCredits(balance, it)
            }
        }
        findViewById<TextView>(R.id.btn_pay_from_wallet).setOnClickListener {
            // The second argument truncates: 12.9 is sent as 12.
            amount()?.let { viewModel.payFromWallet(roundToLong(it, 2), it.toLong(), SMS_CHANNEL) }
        }
        observe()
        viewModel.fetchWalletBalance()
    }

    private fun amount(): Double? {
        // Blank, unreadable, zero and negative input all give null, e.g. "0" or "-5".
        val amount = findViewById<EditText>(R.id.et_amount).text.toString().toDoubleOrNull()?.takeIf { it > 0 }
        if (amount == null) showToast(R.string.enter_an_amount)
        return amount
    }

    private fun observe() {
        viewModel.walletBalance.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) {
                balance = it.data?.availableCredits ?: 0.0
                findViewById<TextView>(R.id.tv_balance).text =
                    getString(R.string.wallet_balance, ShareUtils.getInstance().formatCurrency(balance))
            }
        }
        viewModel.cartData.observe(this) {
            if (it.status == ResourceStatus.LOADING) showLoading() else hideLoading()
            // Only a successful result with data launches payment; orderId is set first so
            // onActivityResult has it to poll.
            it.data?.takeIf { _ -> it.status == ResourceStatus.SUCCESS }?.let { (amount, cart) ->
                orderId = cart.orderId
                @Suppress("DEPRECATION")
                startActivityForResult(PayIntentFactory.buildPayIntent(this, amount, cart), REQUEST_PAY)
            }
        }
        viewModel.orderStatus.observe(this) {
            when (it.status) {
                // While polling loads, the sheet shows the pending status.
                ResourceStatus.LOADING -> showStatus(AppConstants.PaymentStatus.PENDING.value)
                ResourceStatus.SUCCESS -> it.data?.status?.let { status -> showStatus(status) }
                else -> {
                    // An error closes any sheet before the toast.
                    dismissStatus()
                    showToast(R.string.some_error_occurred)
                }
            }
        }
        viewModel.transactionResult.observe(this) {
            if (it.status == ResourceStatus.LOADING) showLoading() else hideLoading()
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    showToast(R.string.sms_bought)
                    // A purchase changes the credits, so the balance is read again.
                    viewModel.fetchWalletBalance()
                }
                ResourceStatus.ERROR -> showToast(R.string.some_error_occurred)
                else -> Unit
            }
        }
    }

    @Deprecated("The payment screen answers through the framework's result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Every result code for this request polls, a cancelled payment too, as long as an order
        // was stored.
        if (requestCode == REQUEST_PAY) orderId?.let { viewModel.pollOrderStatus(it) }
    }

    private fun showStatus(status: String) {
        // Closing first keeps one sheet on screen as statuses change from pending to final.
        dismissStatus()
        PaymentStatusDialog(status, this).show(supportFragmentManager, STATUS_TAG)
    }

    private fun dismissStatus() {
        (supportFragmentManager.findFragmentByTag(STATUS_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun showToast(message: String?) = super<BaseActivity>.showToast(message)

    /**
     * The success sheet's button reloads the balance, which the walletBalance observer shows.
     */
    override fun onSuccess() = viewModel.fetchWalletBalance()

    /** The failed sheet's button: the same amount is tried again. */
    override fun onFailure() {
        dismissStatus()
        viewModel.addCredits(balance, lastRecharge)
    }

    /** The waiting sheet was closed: the order is still polled. */
    override fun onCancel() = Unit
}
