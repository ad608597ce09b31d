package co.valmera.app.ui.common.dynamicscreen

import co.valmera.app.ui.base.BaseActivity

/** Will be the dynamic screen screen; for now an injection target of AppComponent. */
class DynamicScreenActivity : BaseActivity()
