package co.valmera.app.ui.tutor.signups

import co.valmera.app.ui.base.BaseActivity

/** Will be the sign ups screen; for now an injection target of AppComponent. */
class SignUpsActivity : BaseActivity()
