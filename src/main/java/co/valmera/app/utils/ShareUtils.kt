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

    /** [amount] grouped as in India with [decimals] decimals, e.g. format("125000", 0) is "1,25,000". */
    fun format(amount: String, decimals: Int): String = NumberFormat.getNumberInstance(Locale("en", "IN")).apply {
        minimumFractionDigits = decimals
        maximumFractionDigits = decimals
    }.format(amount.toDoubleOrNull() ?: 0.0)

    companion object {
        private val instance = ShareUtils()

        /** Plain amounts, as a price shows them. */
        @JvmStatic
        fun getFormatter(): ShareUtils = instance

        @JvmStatic
        fun getInstance(): ShareUtils = instance
    }
}
