/*
 * Keeps several names per log level, and each one forwards to a single writer. debug and logDebug
 * forward to d, logInfo, log and logMessage forward to i, and warn and e write directly. A null
 * message is written as an empty string.
 */
package app.ui.helpers

import android.util.Log

/**
 * The app's log: every call writes one line to the Android log under the given tag.
 */
object AppLogger {

    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    @JvmStatic
    fun debug(tag: String, message: String?) = d(tag, message)

    @JvmStatic
    fun logDebug(tag: String, message: String?) = d(tag, message)

    @JvmStatic
    fun i(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun logInfo(tag: String, message: String?) = i(tag, message)

    @JvmStatic
    fun log(tag: String, message: String?) = i(tag, message)

    @JvmStatic
    fun logMessage(tag: String, message: String?) = i(tag, message)

    @JvmStatic
    fun warn(tag: String, message: String?) {
        Log.w(tag, message.orEmpty())
    }

    /**
     * error is optional; when it is given, its stack trace is logged with the message.
     */
    @JvmStatic
    fun e(tag: String, message: String?, error: Throwable? = null) {
        Log.e(tag, message.orEmpty(), error)
    }
}
