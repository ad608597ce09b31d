package co.valmera.app.utils

import java.text.NumberFormat
import java.util.Locale

/** Amounts as the screens show them, and the batch modes the server lists batches by. */
class ShareUtils private constructor() {

    /** A batch's mode, as the server numbers it ("batchType"). */
    enum class ShareMode(val value: Int) {
        ONLINE(1),
        OFFLINE(2)
    }

    /** [amount] in rupees with its sign, e.g. "₹1,250.50". */
    fun formatCurrency(amount: Double): String =
        NumberFormat.getCurrencyInstance(Locale("en", "IN")).format(amount)

    companion object {
        private val instance = ShareUtils()

        @JvmStatic
        fun getInstance(): ShareUtils = instance
    }
}
