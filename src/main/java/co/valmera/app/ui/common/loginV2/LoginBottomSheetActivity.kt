package co.valmera.app.ui.common.loginV2

import co.valmera.app.ui.base.BaseActivity

/**
 * The login asked for from inside another screen: the OTP it verifies is handed back to the
 * caller as the result instead of signing in, when the caller passed a token.
 */
class LoginBottomSheetActivity : BaseActivity() {

    /** The caller's token ("param_activity_token"), or null when the caller passed none. */
    fun sheetToken(): String? = intent?.getStringExtra("param_activity_token")
}
