package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Context
import android.content.Intent
import app.courseoverview.CourseOverviewFragment
import app.injection.videostore.ContentView
import app.injection.videostore.CoursePurchaseView
import co.valmera.app.ui.base.PlainScreenActivity

/** A store course's content; for now it shows what it was opened with. */
class ContentActivity : PlainScreenActivity() {
    @JvmField
    var presenter: CoursePurchaseView<ContentView>? = null

    companion object {
        fun createIntent(context: Context, courseId: Int, courseName: String?): Intent =
            Intent(context, ContentActivity::class.java)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_ID, courseId)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_NAME, courseName)
    }
}
