package analytics

import android.content.Context
import app.ui.helpers.AppLogger

/** The app's analytics: for now every event and user is written to the log. */
object AnalyticsTracker {

    private const val TAG = "Analytics"

    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?, context: Context?) {
        AppLogger.log(TAG, "$name $params")
    }

    @JvmStatic
    fun trackEvent(name: String, params: Map<String, Any?>?, context: Context?) = logEvent(name, params, context)

    @JvmStatic
    fun setUser(id: Int, name: String?, mobile: String?, context: Context?) {
        AppLogger.log(TAG, "user $id $name $mobile")
    }
}
