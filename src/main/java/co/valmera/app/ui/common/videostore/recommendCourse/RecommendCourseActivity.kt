package co.valmera.app.ui.common.videostore.recommendCourse

import co.valmera.app.ui.base.BaseActivity

/** Will be the recommend course screen; for now an injection target of AppComponent. */
class RecommendCourseActivity : BaseActivity()
