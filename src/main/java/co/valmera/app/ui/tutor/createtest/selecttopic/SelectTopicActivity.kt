package co.valmera.app.ui.tutor.createtest.selecttopic

import co.valmera.app.ui.base.BaseActivity

/** Will be the select topic screen; for now an injection target of AppComponent. */
class SelectTopicActivity : BaseActivity()
