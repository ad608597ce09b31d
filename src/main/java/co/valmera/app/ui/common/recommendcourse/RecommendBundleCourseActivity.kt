package co.valmera.app.ui.common.recommendcourse

import app.di.recommend.DatePickerFragment
import app.di.recommend.StudentPresenter
import co.valmera.app.ui.base.BaseActivity

/** Will be the recommend bundle course screen; for now an injection target of AppComponent. */
class RecommendBundleCourseActivity : BaseActivity() {
    @JvmField
    var presenter: StudentPresenter<DatePickerFragment>? = null
}
