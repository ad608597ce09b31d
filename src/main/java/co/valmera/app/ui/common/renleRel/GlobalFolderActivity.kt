package co.valmera.app.ui.common.renleRel

import co.valmera.app.ui.base.BaseActivity

/** Will be the global folder screen; for now an injection target of AppComponent. */
class GlobalFolderActivity : BaseActivity()
