package co.valmera.app.ui.common.videostore.editCourse

import co.valmera.app.ui.base.BaseActivity

/** Will be the edit course screen; for now an injection target of AppComponent. */
class EditCourseActivity : BaseActivity()
