/*
 * One shared instance hands prices to ShareUtils, two decimals unless told otherwise.
 */
package co.valmera.app.utils

/** Formats prices in rupees. */
class CurrencyUtils private constructor() {

    /**
     * "1499" gives "₹1,499.00".
     */
    fun formatPrice(amount: String?, decimals: Int = 2): String = ShareUtils.getInstance().formatAmount(amount, decimals)

    companion object {
        private val instance = CurrencyUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
