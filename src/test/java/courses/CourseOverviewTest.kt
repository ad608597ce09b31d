/*
 * Checks what a student's view of one course shows, and three of its actions: like, share and copy
 * link. The page comes from CourseRobot.openCourse. The share tap is checked through the chooser
 * intent Robolectric records, and the copy action through the system clipboard; both must carry
 * the course's link, which ends in id 101. The @After hook stops the backend and clears the API
 * base URL override.
 */
package courses

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CourseOverviewTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aStudentSeesTheCourseLikesItSharesItAndCopiesItsLink() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)

        assertEquals("Physics Crash Course", CourseRobot.text(course, R.id.tv_course_name))
        assertEquals("₹999", CourseRobot.text(course, R.id.tv_course_price))
        assertEquals("12 videos", CourseRobot.text(course, R.id.tv_videos))
        assertTrue(CourseRobot.isShown(course, R.id.rv_multiple_validity))
        assertTrue(CourseRobot.isShown(course, R.id.ll_buy))
        assertEquals("Read more", CourseRobot.text(course, R.id.tv_read_more))

        course.findViewById<android.view.View>(R.id.ll_like).performClick()
        // The like goes through the backend, so the label flips to Unlike only after the response
        // is handled.
        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_like) == "Unlike" }
        assertEquals("Unlike", CourseRobot.text(course, R.id.tv_like))

        course.findViewById<android.view.View>(R.id.ll_share_default).performClick()
        // Sharing starts a chooser, and the text to share travels inside it as the wrapped
        // EXTRA_INTENT.
        val share = shadowOf(course).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://valmera.example/courses/101", sent.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(course).clickMenuItem(R.id.menu_copy_link)
        // The copied link is read back from the first item of the primary clip.
        val clipboard = course.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://valmera.example/courses/101", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
