package co.valmera.app.ui.tutor.composemessage

import co.valmera.app.ui.base.BaseActivity

/** Will be the create message screen; for now an injection target of AppComponent. */
class CreateMessageActivity : BaseActivity()
