package co.valmera.app.ui.common.renleRel

import co.valmera.app.ui.base.BaseActivity

/** Will be the agora renle rel screen; for now an injection target of AppComponent. */
class AgoraRenleRelActivity : BaseActivity()
