package co.valmera.app.ui.tutor.createclass

import co.valmera.app.ui.base.BaseActivity

/** Will be the create class screen; for now an injection target of AppComponent. */
class CreateClassActivity : BaseActivity()
