package co.valmera.app.ui.tutor.createtest.assignTest

import co.valmera.app.ui.base.BaseActivity

/** Will be the assign test to students screen; for now an injection target of AppComponent. */
class AssignTestToStudentsActivity : BaseActivity()
