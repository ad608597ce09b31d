package analytics

import android.content.Context
import android.util.Log

/** Records named app events with their attributes. No analytics service is wired in yet, so events go to the log. */
object AnalyticsTracker {
    @JvmStatic
    fun logEvent(name: String, attributes: Map<String, Any>, context: Context?) {
        Log.d("AnalyticsTracker", "$name $attributes")
    }
}
