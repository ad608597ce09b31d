package co.valmera.app.ui.common.loginV2

import co.valmera.app.ui.base.BaseActivity

/** Will be the login bottom sheet screen; for now an injection target of AppComponent. */
class LoginBottomSheetActivity : BaseActivity()
