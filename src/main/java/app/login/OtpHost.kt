/*
 * Host callback for a cancelled login; dismissing counts as cancelling by default.
 */
package app.login

interface OtpHost {
    fun onLoginCancelled()
    fun onLoginDismissed() {
        onLoginCancelled()
    }
}
