package co.valmera.app.ui.common.renleRel

import co.valmera.app.ui.base.BaseActivity

/** Will be the Agora renleRel screen; for now an injection target of AppComponent. */
class AgoraRenleRelActivity : BaseActivity()
