package co.valmera.app.ui.common.renleRel.courseList

import co.valmera.app.ui.base.BaseActivity

/** Will be the course list live screen; for now an injection target of AppComponent. */
class CourseListLiveActivity : BaseActivity()
