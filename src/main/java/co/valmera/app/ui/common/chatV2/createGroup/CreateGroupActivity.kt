package co.valmera.app.ui.common.chatV2.createGroup

import co.valmera.app.ui.base.BaseActivity

/** Will be the create group screen; for now an injection target of AppComponent. */
class CreateGroupActivity : BaseActivity()
