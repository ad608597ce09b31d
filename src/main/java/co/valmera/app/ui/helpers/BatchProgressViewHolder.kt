package co.valmera.app.ui.helpers

import javax.inject.Inject

/** Phone number helper of the login: puts a number into the form the server keys users by. */
class BatchProgressViewHolder @Inject constructor() {

    /**
     * The number with its country code in front, digits only, e.g. ("98765 43210", "+91") gives
     * "919876543210"; null without a number. A number that already starts with the code is kept.
     */
    fun parsePhoneNumber(number: String?, countryCode: String?): String? {
        val digits = number?.filter { it.isDigit() } ?: return null
        val code = countryCode?.filter { it.isDigit() }.orEmpty()
        return if (digits.startsWith(code) && digits.length > 10) digits else code + digits
    }
}
