package co.valmera.app.ui.common.chatV2.createBroadcast

import co.valmera.app.ui.base.BaseActivity

/** Will be the create broadcast screen; for now an injection target of AppComponent. */
class CreateBroadcastActivity : BaseActivity()
