package extensions

import android.view.View
import co.valmera.app.utils.AppConstants
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Null-safe reads of the flags, numbers and strings server models carry. A numeric flag counts as
 * set when it is 1 (AppConstants.CategorySelectionState.YES).
 */

private val YES = AppConstants.CategorySelectionState.YES.value
private val NO = AppConstants.CategorySelectionState.NO.value

fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

fun Boolean?.isTrue(): Boolean = this == true

fun Int?.isTrue(): Boolean = this == YES

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.asBoolean(): Boolean = this == true

fun Int?.asBoolean(): Boolean = this == YES

fun Boolean?.toBoolean(): Boolean = this == true

fun Int?.toBoolean(): Boolean = this == YES

fun Boolean.toInt(): Int = if (this) YES else NO

fun Int?.isOne(): Boolean = this == YES

fun Int.isOneValue(): Boolean = this == YES

fun Int?.isYes(): Boolean = this == YES

fun Int?.isNo(): Boolean = this == NO

fun Int?.isFlagOn(): Boolean = this == YES

fun Boolean?.isFlagOn(): Boolean = this == true

fun Int?.isFlagEnabled(): Boolean = this == YES

fun Boolean?.isFlagEnabled(): Boolean = this == true

/** True for a poll answer marked correct. */
fun Int?.isCorrectAnswer(): Boolean = this == YES

/** True for a poll answer marked wrong; an unattempted one is neither. */
fun Int?.isWrongAnswer(): Boolean = this == NO

fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other

fun Int?.isAtLeast(other: Int): Boolean = this != null && this >= other

fun Int?.isValidIndex(): Boolean = this != null && this >= 0

fun Int?.isNullOrZero(): Boolean = this == null || this == 0

fun Long?.isNullOrZero(): Boolean = this == null || this == 0L

/** True when no number was sent. */
fun Int?.isNullOrEmpty(): Boolean = this == null

fun Int?.hasValue(): Boolean = this != null && this > 0

fun String?.hasValue(): Boolean = !isNullOrBlank()

fun String?.hasText(): Boolean = !isNullOrBlank()

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String?.isNotNullAndNotEmpty(): Boolean = !isNullOrEmpty()

fun String?.isNotEmptyString(): Boolean = !isNullOrEmpty()

fun String?.isValidString(): Boolean = !isNullOrBlank() && !equals("null", ignoreCase = true)

/** Reads the "true" of a boolean resource or setting, in any case. */
fun String?.isTrueString(): Boolean = this?.trim().equals("true", ignoreCase = true)

/** True for the video types played from YouTube. */
fun String?.isYoutubeVideo(): Boolean = this?.contains("youtube", ignoreCase = true) == true

/**
 * The value in units of 10^-decimals, rounded: 12.345 with 2 decimals gives 1235.
 */
fun roundToLong(value: Double, decimals: Int): Long = (value * 10.0.pow(decimals)).roundToLong()
