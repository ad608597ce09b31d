package co.valmera.app.ui.common.profile

import co.valmera.app.ui.base.BaseActivity

/** Will be the edit profile screen; for now an injection target of AppComponent. */
class EditProfileActivity : BaseActivity()
