package utils

import android.util.Patterns
import android.view.View
import co.valmera.app.utils.AppConstants

/**
 * Null-safe checks on the strings, numbers and flags that server models and preferences hand over,
 * plus the view visibility switches screens call through it. A server flag counts as set when it
 * is 1.
 */
object StringUtils {

    private const val FLAG_SET = 1

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    fun toVisibility(visible: Boolean?): Int = if (visible == true) View.VISIBLE else View.GONE

    fun setButtonEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotNullAndEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun hasValue(text: String?): Boolean = !text.isNullOrBlank()

    /** True for a positive number, such as a set flag or an id. */
    fun hasValue(value: Int?): Boolean = value != null && value > 0

    /** True for text with content that is not the literal "null" a missing value is stored as. */
    fun isValid(text: String?): Boolean = !text.isNullOrBlank() && !text.equals("null", ignoreCase = true)

    /** True for a positive number: a stored id, type or status. */
    fun isValid(value: Int?): Boolean = value != null && value > 0

    fun isValid(value: Long?): Boolean = value != null && value > 0

    fun isValidId(id: Int?): Boolean = id != null && id > 0

    fun isInvalidId(id: Int?): Boolean = !isValidId(id)

    fun isValidInt(value: Int?): Boolean = value != null && value > 0

    fun isPositive(value: Int?): Boolean = value != null && value > 0

    fun isGreaterThan(value: Int?, other: Int): Boolean = value != null && value > other

    fun isNullOrZero(value: Int?): Boolean = value == null || value == 0

    fun orZero(value: Int?): Int = value ?: 0

    fun isOne(value: Int?): Boolean = value == FLAG_SET

    fun isTrue(value: Int?): Boolean = value == FLAG_SET

    fun isTrue(value: Boolean?): Boolean = value == true

    /** True unless the flag is set: an unset or missing flag reads as false. */
    fun isFalse(value: Int?): Boolean = value != FLAG_SET

    fun isFlagSet(value: Int?): Boolean = value == FLAG_SET

    fun isFlagSet(value: Boolean?): Boolean = value == true

    fun isEnabled(value: Int?): Boolean = value == FLAG_SET

    fun isEnabled(value: Boolean?): Boolean = value == true

    fun toBoolean(value: Int?): Boolean = value == FLAG_SET

    fun toBoolean(value: Boolean?): Boolean = value == true

    fun asBoolean(value: Int?): Boolean = value == FLAG_SET

    fun asBoolean(value: Boolean?): Boolean = value == true

    fun intToBoolean(value: Int): Boolean = value == FLAG_SET

    /** Reads "true" (any case) or "1" as true. */
    fun stringToBoolean(text: String?): Boolean =
        text != null && (text.trim().equals("true", ignoreCase = true) || text.trim() == "1")

    fun isEmail(text: String?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()

    /** The trimmed text, or null when it is empty or the literal "null". */
    fun normalize(text: String?): String? = text?.trim()?.takeIf { isValid(it) }

    fun isTutorUserType(userType: Int): Boolean = userType == AppConstants.UserType.TUTOR.value

    fun isSubjectiveTest(testType: Int?): Boolean = testType == AppConstants.TestType.Subjective.value

    fun isOneTimeClass(value: Int?): Boolean = value == FLAG_SET
}
