package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import co.valmera.app.ui.base.PlainScreenActivity

/** The play video screen; for now it shows what it was opened with. */
class PlayVideoActivity : PlainScreenActivity()
