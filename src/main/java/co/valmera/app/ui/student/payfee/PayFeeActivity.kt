package co.valmera.app.ui.student.payfee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.data.DataManager
import app.ui.helpers.PayIntentFactory
import co.alicia.zedi.R
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A student pays instalments of their fee ("PARAM_TRANSACTIONS"): the server makes an order of them,
 * the payment gateway's screen (PayIntentFactory) takes the payment, and the server is told of it;
 * the instalments are then paid. The screen waits on the gateway and answers RESULT_OK once paid.
 */
class PayFeeActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()
    private var cart: DataCart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        val transactions = intent.getParcelableArrayListExtra<FeeTransaction>("PARAM_TRANSACTIONS").orEmpty()
        val body = JsonObject().apply { add("transactionIds", JsonArray().apply { transactions.forEach { add(it.id) } }) }
        call(dataManager.createFeeOrder(dataManager.accessToken, body).map { it.data }) {
            cart = it
            @Suppress("DEPRECATION")
            startActivityForResult(PayIntentFactory.buildPayIntent(this, it.amount, it), REQUEST_PAYMENT)
        }
    }

    /** A paid order is reported to the server, which marks its instalments paid; an unpaid one changes nothing. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PAYMENT) return
        val paymentId = data?.getStringExtra(CommonOnlinePayActivity.PARAM_PAYMENT_ID)
        val order = cart
        if (resultCode != RESULT_OK || paymentId == null || order == null) {
            showToast(data?.getStringExtra(CommonOnlinePayActivity.PARAM_MESSAGE) ?: getString(R.string.something_went_wrong))
            finish()
            return
        }
        val body = JsonObject().apply {
            addProperty("orderId", order.orderId)
            addProperty("paymentTransactionId", paymentId)
        }
        call(dataManager.payFeeTransactions(dataManager.accessToken, body)) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun <T : Any> call(request: Observable<T>, onSuccess: (T) -> Unit) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess) {
                showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
                finish()
            })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_PAYMENT = 151
    }
}
