package co.valmera.app.ui.parent.home

import co.valmera.app.ui.base.BaseActivity

/** Will be the parent home screen; for now an injection target of AppComponent. */
class ParentHomeActivity : BaseActivity()
