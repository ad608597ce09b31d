package co.valmera.app.ui.tutor.batchdetails.announcements.view

import co.valmera.app.ui.base.BaseActivity

/** Will be the announcement preview screen; for now an injection target of AppComponent. */
class AnnouncementPreviewActivity : BaseActivity()
