package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import co.valmera.app.ui.base.BaseActivity

/** Will be the course resell permissions screen; for now an injection target of AppComponent. */
class CourseResellPermissionsActivity : BaseActivity()
