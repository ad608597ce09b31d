/*
 * Prefills the amount from the instalment. On the button, posts the form as JSON through
 * recordFeePayment and closes with RESULT_OK on success. On failure a toast explains and the form
 * stays open. Requests are kept in one CompositeDisposable that onDestroy clears.
 */
package co.valmera.app.ui.tutor.feemanagement.recordpayment

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import app.data.DataManager
import co.alicia.zedi.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AmountUtils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A tutor records a payment of a student's instalment ("param_fee_transaction"): the amount, how it
 * was paid and a note; the instalment is then paid.
 */
class RecordPaymentActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_payment)
        setTitle(R.string.record_payment)
        activityComponent.inject(this)
        // The extra is required: without it the !! throws and the screen does not open.
        val instalment = intent.getParcelableExtra<FeeTransaction>("param_fee_transaction")!!
        field(R.id.et_payment_amount).setText(
            AmountUtils.calculateAmount(instalment.discountedAmount, instalment.taxType, instalment.taxValue).toString())
        findViewById<android.view.View>(R.id.btn_record_payment).setOnClickListener { record(instalment) }
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    private fun record(instalment: FeeTransaction) {
        val body = JsonObject().apply {
            addProperty("userFeeId", instalment.userFeeId)
            addProperty("instalmentId", instalment.id)
            addProperty("amount", field(R.id.et_payment_amount).text.toString().toDoubleOrNull())
            addProperty("paymentMode", field(R.id.et_payment_mode).text.toString())
            addProperty("remarks", field(R.id.et_payment_notes).text.toString())
        }
        showLoading()
        disposables.add(dataManager.recordFeePayment(dataManager.accessToken, body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
                showToast(R.string.payment_recorded)
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                hideLoading()
                // A non-Retrofit error, or one without a message, falls back to the generic
                // string.
                showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
            }))
    }

    override fun onDestroy() {
        // clear() disposes pending requests so that no callback touches the finished activity.
        disposables.clear()
        super.onDestroy()
    }
}
