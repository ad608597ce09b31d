package co.valmera.app.ui.common.edituserprofile

import co.valmera.app.ui.base.BaseActivity

/** Will be the user profile editing screen; for now an injection target of AppComponent. */
class EditUserProfile : BaseActivity()
