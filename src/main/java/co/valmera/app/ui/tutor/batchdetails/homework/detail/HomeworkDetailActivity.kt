package co.valmera.app.ui.tutor.batchdetails.homework.detail

import co.valmera.app.ui.base.BaseActivity

/** Will be the homework detail screen; for now an injection target of AppComponent. */
class HomeworkDetailActivity : BaseActivity()
