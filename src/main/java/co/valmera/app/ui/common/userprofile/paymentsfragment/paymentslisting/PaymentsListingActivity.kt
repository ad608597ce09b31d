/*
 * Shows the instalments passed as a JSON array in PARAM_INSTALMENTS, one transaction name per
 * line, in a plain TextView, and takes the screen title from PARAM_TITLE.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/** All the instalments of one kind (due, upcoming or paid) of a student's fees, by name. */
class PaymentsListingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun getIntent(context: Context, position: Int, title: String, instalments: String, userId: Int?, tabCategory: Int?): Intent =
            Intent(context, PaymentsListingActivity::class.java)
                .putExtra("PARAM_POSITION", position)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_INSTALMENTS", instalments)
                .putExtra("PARAM_USER_ID", userId)
                .putExtra("PARAM_TAB_CATEGORY", tabCategory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("PARAM_TITLE")
        // Gson returns null when the extra is missing. orEmpty on the next line then shows an
        // empty screen, and a transaction with no name gives an empty line.
        val instalments = Gson().fromJson(intent.getStringExtra("PARAM_INSTALMENTS"), Array<FeeTransaction>::class.java)
        setContentView(TextView(this).apply { text = instalments.orEmpty().joinToString("\n") { it.transactionName.orEmpty() } })
    }
}
