package update

import android.app.Activity
import android.app.AlertDialog
import androidx.annotation.RawRes

/**
 * A small prompt sheet for app updates and the install-permission request. The host activity
 * hears back through [DrawerCallbacks]. A sheet that is not dismissible (a forced update) has no
 * "later" button and cannot be cancelled.
 */
class TaskHandle private constructor(
    private val title: String,
    private val message: String,
    private val actionLabel: String?,
    @RawRes val animation: Int,
    private val level: Int,
    private val dismissible: Boolean
) {
    private var dialog: AlertDialog? = null

    fun show(tag: String, activity: Activity) {
        if (activity.isFinishing) return
        val callbacks = activity as? DrawerCallbacks
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(dismissible)
            .setPositiveButton(actionLabel ?: activity.getString(android.R.string.ok)) { _, _ ->
                callbacks?.onUpdateSheetAccepted()
            }
        if (dismissible) {
            builder.setNegativeButton(android.R.string.cancel) { d, _ -> d.cancel() }
            builder.setOnCancelListener { callbacks?.onUpdateSheetDismissed() }
        }
        dialog?.dismiss()
        dialog = builder.create().also { it.show() }
    }

    fun isForced(): Boolean = !dismissible

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        @JvmStatic
        fun create(
            title: String,
            message: String,
            actionLabel: String?,
            @RawRes animation: Int,
            activity: Activity,
            level: Int,
            dismissible: Boolean
        ): TaskHandle = TaskHandle(title, message, actionLabel, animation, level, dismissible)
    }
}
