package app.utils

import android.animation.ObjectAnimator
import android.util.Patterns
import android.view.View
import co.valmera.app.utils.AppConstants
import extensions.isTrue as isFlagSet
import extensions.toVisibility as visibilityOf

/**
 * Plain checks on entered credentials and server flags, and the view feedback the login screens
 * give. A numeric flag counts as set when it is 1 (AppConstants.CategorySelectionState.YES).
 */

private val MOBILE_NUMBER = Regex("^\\+?[0-9]{6,15}$")
private const val SHAKE_DURATION_MS = 400L
private val SHAKE_OFFSETS = floatArrayOf(0f, 24f, -24f, 16f, -16f, 8f, -8f, 0f)

fun toVisibility(visible: Boolean?): Int = visible.visibilityOf()

/** True unless the org settings flag the alternate login option as shown. */
fun isAlternateOptionHidden(showAlternateOption: Int): Boolean =
    showAlternateOption != AppConstants.CategorySelectionState.YES.value

fun isNotEmptyValue(value: String?): Boolean = !value.isNullOrEmpty()

/** True for digits only, 6 to 15 of them, with an optional leading "+". */
fun isMobileNumber(value: String): Boolean = MOBILE_NUMBER.matches(value.trim())

fun isValidEmail(value: String?): Boolean =
    !value.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()

/**
 * Checks a number against the org's own pattern, or against the plain digit rule when it has none.
 */
fun isValidMobileNumber(value: String, validator: Regex?): Boolean {
    val number = value.trim()
    return if (validator != null) validator.matches(number) else isMobileNumber(number)
}

/** Shakes the view sideways to point at a rejected entry. */
fun shakeView(view: View) {
    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, *SHAKE_OFFSETS)
        .setDuration(SHAKE_DURATION_MS)
        .start()
}

fun isTrue(value: Int?): Boolean = value.isFlagSet()

fun isTrue(value: Boolean?): Boolean = value.isFlagSet()

/** True for a positive id. */
fun isValid(id: Int?): Boolean = id != null && id > 0

fun isNullOrInvalid(id: Int?): Boolean = !isValid(id)

fun isEqual(first: Int?, second: Int?): Boolean = first == second
