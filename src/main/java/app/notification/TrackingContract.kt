/*
 * Presenter contract for user role checks and notification-click tracking.
 */
package app.notification

import app.drawer2.MvpPresenter

interface TrackingContract<V> : MvpPresenter<V> {
    fun isTutor(): Boolean
    fun isStudent(): Boolean
    fun isParent(): Boolean
    fun trackNotificationEvent(jsonString: String)
}
