package co.valmera.app.ui.tutor.createtest

import co.valmera.app.ui.base.BaseActivity

/** Will be the create test screen; for now an injection target of AppComponent. */
class CreateTestActivity : BaseActivity()
