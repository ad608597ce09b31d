/*
 * Checks how a course's content opens from its page through CourseRobot. Free items open without
 * buying, a tutor's long press on the free video downloads it, and paid content stays locked until
 * the course is bought. Free rows are found by title in the free content list, and the class of
 * the started screen shows where each tap led.
 */
package courses

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CourseContentTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun theFreeVideoOpensItsPlayerAndTheFreeDocumentItsViewer() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)
        // Granted before the taps, so the document is opened with storage permission already held.
        shadowOf(course.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val free = course.findViewById<RecyclerView>(R.id.rv_free_content)

        CourseRobot.rowOf(free, "Introduction to motion").performClick()
        assertEquals(OnlineExoPlayerActivity::class.java.name, CourseRobot.nextStarted(course).component!!.className)

        CourseRobot.rowOf(free, "Formula sheet").performClick()
        assertEquals(PdfViewerActivity::class.java.name, CourseRobot.nextStarted(course).component!!.className)
    }

    @Test
    fun aTutorsDownloadOfTheFreeVideoIsSavedByTheOfflineManager() {
        val course = CourseRobot.openCourse(AppConstants.UserType.TUTOR.value)

        // The long press on the free video, not a tap, is what starts its download.
        CourseRobot.rowOf(course.findViewById(R.id.rv_free_content), "Introduction to motion").performLongClick()

        val dataManager = ValmeraApplication.instance.dataManager
        // The download is tracked under the id "9001", and the test waits until its status reads
        // 1.
        HomeRobot.waitUntil { dataManager.getDownloadStatus("9001") == 1 }
        assertEquals(1, dataManager.getDownloadStatus("9001"))
    }

    @Test
    fun theCoursesContentOpensFromItsPageAndStaysLockedUntilBought() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)

        CourseRobot.openContent(course, "Mechanics", "Newton's laws")

        // The student has not bought the course, so opening Newton's laws shows only this toast.
        assertEquals("Buy the course to open this", ShadowToast.getTextOfLatestToast())
    }
}
