package co.valmera.app.ui.tutor.testdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the test performance screen; for now an injection target of AppComponent. */
class TestPerformanceActivity : BaseActivity()
