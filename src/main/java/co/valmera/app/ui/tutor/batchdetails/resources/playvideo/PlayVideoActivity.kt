package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import co.valmera.app.ui.base.BaseActivity

/** Will be the play video screen; for now an injection target of AppComponent. */
class PlayVideoActivity : BaseActivity()
