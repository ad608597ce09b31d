package co.valmera.app.ui.common.videostore.coursedetail

import co.valmera.app.ui.base.BaseActivity

/** Will be the course detail screen; for now an injection target of AppComponent. */
class CourseDetailActivity : BaseActivity()
