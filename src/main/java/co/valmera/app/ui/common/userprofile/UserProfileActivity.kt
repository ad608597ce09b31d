package co.valmera.app.ui.common.userprofile

import co.valmera.app.ui.base.BaseActivity

/** Will be the user profile screen; for now an injection target of AppComponent. */
class UserProfileActivity : BaseActivity()
