package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update

import co.valmera.app.ui.base.BaseActivity

/** Will be the edit homework screen; for now an injection target of AppComponent. */
class EditHomeworkActivity : BaseActivity()
