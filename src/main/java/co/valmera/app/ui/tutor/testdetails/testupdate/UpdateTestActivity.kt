package co.valmera.app.ui.tutor.testdetails.testupdate

import co.valmera.app.ui.base.BaseActivity

/** Will be the update test screen; for now an injection target of AppComponent. */
class UpdateTestActivity : BaseActivity()
