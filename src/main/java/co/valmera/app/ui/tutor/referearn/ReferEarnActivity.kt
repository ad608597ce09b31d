package co.valmera.app.ui.tutor.referearn

import co.valmera.app.ui.base.BaseActivity

/** Will be the refer earn screen; for now an injection target of AppComponent. */
class ReferEarnActivity : BaseActivity()
