package co.valmera.app.ui.common.signup

import co.valmera.app.ui.base.BaseActivity

/** Will be the sign-up screen; for now an injection target of AppComponent. */
class SignUpActivityV2 : BaseActivity()
