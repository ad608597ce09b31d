package co.valmera.app.ui.tutor.createbatch.selectitem

import co.valmera.app.ui.base.BaseActivity

/** Will be the select screen; for now an injection target of AppComponent. */
class SelectActivity : BaseActivity()
