package co.valmera.app.ui.common.loginV2

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

/** Will be the sign-in landing screen; for now the target the drawer restarts through. */
class LoginLandingActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, LoginLandingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
