package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import co.valmera.app.ui.base.BaseActivity

/** Will be the add homework screen; for now an injection target of AppComponent. */
class AddHomeworkActivity : BaseActivity()
