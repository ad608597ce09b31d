/*
 * Tests a student's homework submission screen, opened from the student home's drawer, against the
 * stubbed backend. A file is added by clicking the add button and answering the recorded picker
 * request with a content URI. The submit helper clicks send and then waits until the screen's file
 * list matches the expected names in order and every entry has a server id. The @After hook stops
 * the shared backend and clears the URL override.
 */
package homework

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class StudentHomeworkDetailActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Picks [name] from the file picker that "Add a file" opens. */
    private fun addFile(activity: StudentHomeworkDetailActivity, name: String) {
        activity.findViewById<android.view.View>(R.id.btn_add_file).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker is never shown. receiveResult gives the screen a result as if a document
        // ending in the given name had been chosen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/$name")))
    }

    private fun submit(activity: StudentHomeworkDetailActivity, names: List<String>) {
        activity.findViewById<android.view.View>(R.id.btn_submit_homework).performClick()
        // The wait treats an id of -1 as a file not yet saved, so it ends only when the list holds
        // exactly the expected names and all of them carry server ids.
        HomeRobot.waitUntil { activity.files.map { it.fileName } == names && activity.files.all { it.id != -1 } }
    }

    /** The seeded homework as a student opens it from the drawer, with [name] sent as their submission. */
    private fun submitted(name: String): StudentHomeworkDetailActivity {
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.STUDENT.value), "Homework")
        val activity = Robolectric.buildActivity(StudentHomeworkDetailActivity::class.java, intent).setup().get()
        HomeRobot.waitUntil { text(activity, R.id.tv_hw_topic).isNotEmpty() }
        assertEquals("Newton's laws worksheet", text(activity, R.id.tv_hw_topic))
        // Before any upload the status must read not_submitted, so the later submitted check
        // proves the state changed.
        assertEquals(activity.getString(R.string.not_submitted), text(activity, R.id.tv_submission_status))
        addFile(activity, name)
        submit(activity, listOf(name))
        return activity
    }

    @Test
    fun aStudentSubmitsAFile() {
        val activity = submitted("answers.pdf")
        assertEquals(activity.getString(R.string.submitted), text(activity, R.id.tv_submission_status))
    }

    @Test
    fun anEditedSubmissionLosesTheRemovedFileAndGainsTheAddedOne() {
        val activity = submitted("draft.pdf")
        addFile(activity, "final.pdf")
        // The first row is the draft that was already sent. Removing it leaves only final.pdf,
        // which the second submit must send, so exactly one row remains.
        activity.findViewById<LinearLayout>(R.id.ll_my_files).getChildAt(0).findViewById<android.view.View>(R.id.tv_remove_file).performClick()
        submit(activity, listOf("final.pdf"))
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.ll_my_files).childCount)
    }
}
