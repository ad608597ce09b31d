package app.paymentoptions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.alicia.zedi.R

/** The ways a tutor can take payments, offered before their first payment record. */
class PaymentOptionsDialog : DialogFragment() {

    companion object {
        const val TAG = "PaymentOptionsDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(R.string.payment_options).setPositiveButton(R.string.close, null).create()
}
