package co.valmera.app.ui.common.videostore.batchdetail.faculties

import co.valmera.app.ui.base.PlainScreenActivity

/** The store faculties screen; for now it shows what it was opened with. */
class StoreFacultiesActivity : PlainScreenActivity()
