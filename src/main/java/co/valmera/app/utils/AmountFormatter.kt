/*
 * One shared formatter, built once in the companion, turns text amounts into rupee strings.
 */
package co.valmera.app.utils

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Amounts in the organisation's currency (Indian rupees), e.g. "₹1,180.00". */
class AmountFormatter private constructor() {

    private val format = NumberFormat.getCurrencyInstance(Locale("en", "IN")).apply {
        currency = Currency.getInstance("INR")
    }

    /**
     * Null or unreadable text formats as zero, e.g. "abc" gives "₹0.00".
     */
    fun formatAmount(amount: String?): String = format.format(amount?.toDoubleOrNull() ?: 0.0)

    companion object {
        private val instance = AmountFormatter()

        @JvmStatic
        fun getInstance(): AmountFormatter = instance
    }
}
