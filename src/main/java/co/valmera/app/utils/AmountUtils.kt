package co.valmera.app.utils

/** Fee amounts: what an instalment comes to with its tax. */
object AmountUtils {

    /** [amount] plus [taxValue] percent when [taxType] is 1 (tax on top); else [amount] as it is. */
    @JvmStatic
    fun calculateAmount(amount: Double, taxType: Int, taxValue: Double?): Double =
        if (taxType == 1) amount + amount * (taxValue ?: 0.0) / 100 else amount
}
