package co.valmera.app.ui.common.freeresources

import co.valmera.app.ui.base.BaseActivity

/** Will be the free resources screen; for now an injection target of AppComponent. */
class FreeResourcesActivity : BaseActivity()
