/*
 * Tests a tutor recommending a course to students from the course page. openRecommend opens the
 * page as a tutor, taps recommend, and builds RecommendCourseActivity from the intent the page
 * started. The first test picks one of three students and expects the screen to finish with a
 * toast naming one recipient. The second sends with nobody picked and expects a refusal toast.
 */
package courses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CourseRecommendTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openRecommend(): RecommendCourseActivity {
        val course = CourseRobot.openCourse(AppConstants.UserType.TUTOR.value)
        course.findViewById<View>(R.id.ll_recommend).performClick()
        return Robolectric.buildActivity(RecommendCourseActivity::class.java, CourseRobot.nextStarted(course)).setup().get()
    }

    @Test
    fun aTutorPicksAStudentAndSendsTheRecommendation() {
        val recommend = openRecommend()
        val students = recommend.findViewById<RecyclerView>(R.id.rv_recommend_students)
        // Waits for all three students to load before laying out the list, because view holders
        // exist only after measure and layout.
        HomeRobot.waitUntil { students.adapter?.itemCount == 3 }
        students.measure(0, 0)
        students.layout(0, 0, 1000, 2000)
        // Picks the student at position 1, so the toast later counts one recipient.
        students.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        recommend.findViewById<View>(R.id.btn_recommend_send).performClick()

        // The screen finishing is the signal that the send completed.
        HomeRobot.waitUntil { recommend.isFinishing }
        assertEquals("Recommendation sent to 1 student", ShadowToast.getTextOfLatestToast())
        assertTrue(recommend.isFinishing)
    }

    @Test
    fun sendingToNoOneShowsTheServersMessage() {
        val recommend = openRecommend()

        // Nothing is picked before sending. The refusal arrives later as a toast, which the test
        // waits for.
        recommend.findViewById<View>(R.id.btn_recommend_send).performClick()

        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Choose at least one student to recommend the course to", ShadowToast.getTextOfLatestToast())
    }
}
