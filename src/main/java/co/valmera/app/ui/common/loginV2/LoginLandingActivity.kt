package co.valmera.app.ui.common.loginV2

import co.valmera.app.ui.base.BaseActivity

/** The landing screen where a new user logs in. */
class LoginLandingActivity : BaseActivity()
