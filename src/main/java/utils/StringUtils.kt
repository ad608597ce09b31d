package utils

import android.view.View
import app.utils.isNullOrInvalid
import app.utils.isValidEmail
import app.utils.isValid as isPositiveId
import co.valmera.app.utils.AppConstants
import extensions.asBoolean
import extensions.gone
import extensions.hasValue
import extensions.hide
import extensions.isGreaterThan
import extensions.isNullOrZero
import extensions.isOne
import extensions.isTrue
import extensions.isValidString
import extensions.show
import extensions.toBoolean
import extensions.toVisibility

/**
 * Null-safe checks on the strings, numbers and flags that server models and preferences hand over,
 * plus the view visibility switches screens call through it. A server flag counts as set when it
 * is 1.
 */
object StringUtils {

    fun show(view: View?) {
        view?.show()
    }

    fun hide(view: View?) {
        view?.hide()
    }

    fun gone(view: View?) {
        view?.gone()
    }

    fun toVisibility(visible: Boolean?): Int = visible.toVisibility()

    fun setButtonEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotNullAndEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun hasValue(text: String?): Boolean = text.hasValue()

    /** True for a positive number, such as a set flag or an id. */
    fun hasValue(value: Int?): Boolean = value.hasValue()

    /** True for text with content that is not the literal "null" a missing value is stored as. */
    fun isValid(text: String?): Boolean = text.isValidString()

    /** True for a positive number: a stored id, type or status. */
    fun isValid(value: Int?): Boolean = isPositiveId(value)

    fun isValid(value: Long?): Boolean = value != null && value > 0

    fun isValidId(id: Int?): Boolean = isPositiveId(id)

    fun isInvalidId(id: Int?): Boolean = isNullOrInvalid(id)

    fun isValidInt(value: Int?): Boolean = isPositiveId(value)

    fun isPositive(value: Int?): Boolean = isPositiveId(value)

    fun isGreaterThan(value: Int?, other: Int): Boolean = value.isGreaterThan(other)

    fun isNullOrZero(value: Int?): Boolean = value.isNullOrZero()

    fun orZero(value: Int?): Int = value ?: 0

    fun isOne(value: Int?): Boolean = value.isOne()

    fun isTrue(value: Int?): Boolean = value.isTrue()

    fun isTrue(value: Boolean?): Boolean = value.isTrue()

    /** True unless the flag is set: an unset or missing flag reads as false. */
    fun isFalse(value: Int?): Boolean = !value.isTrue()

    fun isFlagSet(value: Int?): Boolean = value.isTrue()

    fun isFlagSet(value: Boolean?): Boolean = value.isTrue()

    fun isEnabled(value: Int?): Boolean = value.isTrue()

    fun isEnabled(value: Boolean?): Boolean = value.isTrue()

    fun toBoolean(value: Int?): Boolean = value.toBoolean()

    fun toBoolean(value: Boolean?): Boolean = value.toBoolean()

    fun asBoolean(value: Int?): Boolean = value.asBoolean()

    fun asBoolean(value: Boolean?): Boolean = value.asBoolean()

    fun intToBoolean(value: Int): Boolean = value.isTrue()

    /** Reads "true" (any case) or "1" as true. */
    fun stringToBoolean(text: String?): Boolean =
        text != null && (text.trim().equals("true", ignoreCase = true) || text.trim() == "1")

    fun isEmail(text: String?): Boolean = isValidEmail(text)

    /** The trimmed text, or null when it is empty or the literal "null". */
    fun normalize(text: String?): String? = text?.trim()?.takeIf { isValid(it) }

    fun isTutorUserType(userType: Int): Boolean = userType == AppConstants.UserType.TUTOR.value

    fun isSubjectiveTest(testType: Int?): Boolean = testType == AppConstants.TestType.Subjective.value

    fun isOneTimeClass(value: Int?): Boolean = value.isTrue()
}
