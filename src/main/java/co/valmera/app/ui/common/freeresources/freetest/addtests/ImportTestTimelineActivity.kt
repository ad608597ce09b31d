package co.valmera.app.ui.common.freeresources.freetest.addtests

import co.valmera.app.ui.base.BaseActivity

/** Will be the import test timeline screen; for now an injection target of AppComponent. */
class ImportTestTimelineActivity : BaseActivity()
