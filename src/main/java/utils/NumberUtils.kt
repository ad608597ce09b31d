package utils

import javax.inject.Inject

/**
 * Phone numbers as the screens show and send them.
 */
class NumberUtils @Inject constructor() {

    /**
     * Joins [number] with the organisation's dialling code ([countryIso], e.g. "91"; [countryCode]
     * is the country, e.g. "IN", and stands in when no dialling code is set). First is whether the
     * number is plausible (7 to 15 digits), second the number as "+91 9876543210". A number that
     * already starts with "+" keeps its own code.
     */
    fun format(number: String, countryCode: String?, countryIso: String?): Pair<Boolean, String> {
        val trimmed = number.trim()
        val digits = trimmed.filter { it.isDigit() }
        val valid = digits.length in 7..15
        if (trimmed.startsWith("+")) return Pair(valid, "+$digits")
        val code = countryIso?.takeIf { it.isNotBlank() } ?: countryCode.orEmpty()
        return Pair(valid, if (code.isEmpty()) digits else "+${code.trimStart('+')} $digits")
    }
}
