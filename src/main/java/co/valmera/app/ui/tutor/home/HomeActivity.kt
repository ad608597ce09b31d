package co.valmera.app.ui.tutor.home

import co.valmera.app.ui.base.BaseActivity

/** Will be the home screen; for now an injection target of AppComponent. */
class HomeActivity : BaseActivity()
