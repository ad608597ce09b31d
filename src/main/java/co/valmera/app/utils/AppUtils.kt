package co.valmera.app.utils

import app.ui.helpers.ErrorLogger

/**
 * Small checks shared by presenters and helpers.
 */
object AppUtils {

    @JvmStatic
    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun logError(error: Throwable?) = ErrorLogger.logError(error)
}
