package utils

import extensions.isTrue
import extensions.toVisibility

/** The flag reads and visibility switches the list rows use. */
object CommonUtils {

    fun toVisibility(visible: Boolean?): Int = visible.toVisibility()

    fun isTrue(value: Int?): Boolean = value.isTrue()
}
