/*
 * Sends demo live-class events through AnalyticsTracker, each carrying the sessionid and courseid
 * given at construction. Every track method fires only when isPaid is false and isDemo is true,
 * and otherwise does nothing. The nested enums supply the strings sent in the feature_tried,
 * activity and entrypoint fields, and timeLeft is forwarded unchanged.
 */
package co.valmera.app.ui.antmedia.ui.session

import android.content.Context
import analytics.AnalyticsTracker

class SessionDemoTracker(
    val context: Context,
    val sessionId: String,
    val courseId: String,
    val isPaid: Boolean,
    val isDemo: Boolean
) {

    /**
     * functionality is the value that trackFeatureClicked sends as feature_tried.
     */
    enum class DemoFeature(val functionality: String) {
        HANDRAISE("handraise"),
        CHAT("chat"),
        POLL("poll"),
        SEEKBAR("seekbar"),
        SHARE("share"),
        FULLSCREEN("fullscreen"),
        QUALITY("quality")

    }

    enum class DemoModalActivity(val activity: String) {
        BUY_NOW("buynow"),
        VIEW_COUPON("viewcoupon"),
        OPEN_COURSE("opencourse"),
        CLOSE("close")
    }

    /**
     * Its HANDRAISE, CHAT and POLL strings equal those in DemoFeature, so the event name, not the
     * value, tells a purchase entrypoint from a tried feature.
     */
    enum class DemoPurchaseEntrypoint(val source: String) {
        MANUAL_CLICK("manualclick"),
        HANDRAISE("handraise"),
        CHAT("chat"),
        POLL("poll"),
        TIMES_UP("timesup")
    }

    /**
     * timeLeft is a String passed through as is, with no format check.
     */
    fun trackFeatureClicked(
        featureClicked: DemoFeature,
        timeLeft: String
    ) {
        // A paid session sends nothing even when isDemo is true, and the same guard repeats in
        // each track method.
        if (!isPaid && isDemo) {
            AnalyticsTracker.trackEvent(
                "live_class_demo_feature_clicked",
                hashMapOf<String, Any>(
                    "sessionid" to sessionId,
                    "courseid" to courseId,
                    "feature_tried" to featureClicked.functionality,
                    "timeleft" to timeLeft
                ),
                context
            )
        }
    }

    fun trackDemoModalActivity(
        demoPurchaseModelActivity: DemoModalActivity,
        timeLeft: String
    ) {
        if (!isPaid && isDemo) {
            AnalyticsTracker.trackEvent(
                "live_class_demo_modal_activity",
                hashMapOf<String, Any>(
                    "sessionid" to sessionId,
                    "courseid" to courseId,
                    "activity" to demoPurchaseModelActivity.activity,
                    "timeleft" to timeLeft
                ),
                context
            )
        }
    }

    fun trackPurchaseModalOpen(
        demoPurchaseModelEntrypoint: DemoPurchaseEntrypoint,
        timeLeft: String
    ) {
        if (!isPaid && isDemo) {
            AnalyticsTracker.trackEvent(
                "live_class_demo_purchase_modal_open",
                hashMapOf<String, Any>(
                    "sessionid" to sessionId,
                    "courseid" to courseId,
                    "entrypoint" to demoPurchaseModelEntrypoint.source,
                    "timeleft" to timeLeft
                ),
                context
            )
        }
    }

    /**
     * Unlike the other three methods, it sends only the two ids, with no timeLeft.
     */
    fun trackDemoJoined(

    ) {
        if (!isPaid && isDemo) {
            AnalyticsTracker.trackEvent(
                "live_class_demo_joined",
                hashMapOf<String, Any>(
                    "sessionid" to sessionId,
                    "courseid" to courseId
                ),
                context
            )
        }
    }

    companion object

}
