/*
 * A placeholder: the title and its single text view both show the add-payment-record string, and
 * nothing is loaded or saved.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord

import android.os.Bundle
import android.widget.TextView
import co.alicia.zedi.R
import co.valmera.app.ui.base.BaseActivity

/** A tutor's new payment record. */
class FeeRecordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_payment_record)
        setContentView(TextView(this).apply { setText(R.string.add_payment_record) })
    }
}
