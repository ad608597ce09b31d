package co.valmera.app.ui.common.videostore.batchdetail.faculties

import co.valmera.app.ui.base.BaseActivity

/** Will be the store faculties screen; for now an injection target of AppComponent. */
class StoreFacultiesActivity : BaseActivity()
