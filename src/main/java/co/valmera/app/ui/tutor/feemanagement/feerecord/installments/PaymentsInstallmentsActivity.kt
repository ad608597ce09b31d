/*
 * Reads the fee record from the intent and shows only its id in a single text view.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import android.os.Bundle
import android.widget.TextView
import co.alicia.zedi.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.ui.base.BaseActivity

/** A student's fee record and its instalments, by the record's id ("param_fee_record"). */
class PaymentsInstallmentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.fee_record)
        val record = intent.getParcelableExtra<FeeRecord>("param_fee_record")
        // A missing record shows id 0 instead of failing.
        setContentView(TextView(this).apply { text = getString(R.string.fee_record_number, record?.id ?: 0) })
    }
}
