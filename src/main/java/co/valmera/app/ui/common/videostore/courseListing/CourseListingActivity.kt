package co.valmera.app.ui.common.videostore.courseListing

import co.valmera.app.ui.base.BaseActivity

/** Will be the course listing screen; for now an injection target of AppComponent. */
class CourseListingActivity : BaseActivity()
