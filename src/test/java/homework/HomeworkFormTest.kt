/*
 * Drives a tutor's homework create and edit forms end to end against the stubbed backend that the
 * StubbedBackendApplication config wires in. Each test opens a tutor's home, taps a drawer option,
 * and builds the form activity from the intent it yields. It then waits for the homework fragment
 * before touching any field. What was saved is read back from the server through the data
 * manager's homework-detail call. The @After hook stops the shared backend and clears the API
 * base-URL override.
 */
package homework

import android.app.Activity
import android.widget.CheckBox
import android.widget.LinearLayout
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class HomeworkFormTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /** A tutor's homework form from the drawer option [title]. */
    private fun <T : AddHomeworkActivity> openForm(title: String, host: Class<T>): T {
        val intent = HomeRobot.tapDrawerOption(HomeRobot.openHome(AppConstants.UserType.TUTOR.value), title)
        val activity = Robolectric.buildActivity(host, intent).setup().get()
        // The form's fields live in a fragment that is added to homework_container after setup, so
        // any lookup of a field before it appears would return null.
        HomeRobot.waitUntil { activity.supportFragmentManager.findFragmentById(R.id.homework_container) != null }
        return activity
    }

    /** The homework the server holds under [id], as its tutor edits it; null when there is none. */
    private fun homework(id: Int): AssignmentDetail? = ValmeraApplication.instance.dataManager.run {
        // blockingFirst turns a failed call into a thrown RuntimeException. That case maps to
        // null, which is how the validation test shows that homework 303 was never created.
        try {
            getHomeworkDetail(accessToken, id).blockingFirst().data
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun save(activity: Activity) = activity.findViewById<android.view.View>(R.id.btn_save).performClick()

    @Test
    fun aTutorSetsHomeworkForTheStudentsTheyPick() {
        val activity = openForm("New homework", AddHomeworkActivity::class.java)
        activity.findViewById<android.widget.EditText>(R.id.et_topic).setText("Friction")
        activity.findViewById<android.view.View>(R.id.btn_select_students).performClick()
        // The student picker is started for a result, so the test builds it by hand from the
        // recorded intent. Its result is later handed back with receiveResult.
        val picking = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectHomeworkStudentActivity::class.java, picking.intent).setup().get()
        val students = picker.findViewById<LinearLayout>(R.id.ll_students)
        // Waits until the picker shows its three student rows before anything is toggled.
        HomeRobot.waitUntil { students.childCount == 3 }
        // Ticking "all students" and then tapping the second row must end as a partial pick. The
        // assertions expect allSelected 0 and only student 502 chosen.
        picker.findViewById<CheckBox>(R.id.cb_all_students).performClick()
        students.getChildAt(1).performClick()
        picker.findViewById<android.view.View>(R.id.btn_students_done).performClick()
        shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        save(activity)
        HomeRobot.waitUntil { activity.isFinishing }
        // 303 is the id the test expects the backend to give the newly created homework.
        val saved = homework(303)!!
        assertEquals("Friction", saved.topic)
        assertEquals(0, saved.allSelected)
        assertEquals(listOf(502), saved.selectedStudents)
    }

    @Test
    fun aFormWithoutATopicOrWithTheDeadlineBeforeTheStartSendsNothing() {
        val activity = openForm("New homework", AddHomeworkActivity::class.java)
        // The first save has an empty topic. The second has a topic but a deadline one hour (60 ×
        // 60 × 1000 = 3,600,000 ms) before the start. Both saves must be refused, so the form
        // stays open.
        save(activity)
        activity.findViewById<android.widget.EditText>(R.id.et_topic).setText("Friction")
        activity.form.submissionCalendar!!.timeInMillis = activity.form.startCalendar!!.timeInMillis - 60 * 60 * 1000L
        save(activity)
        // The wait gives any save in flight time to finish before the checks that the form is
        // still open and homework 303 does not exist.
        HomeRobot.waitUntil { activity.isFinishing }

        assertFalse(activity.isFinishing)
        assertEquals(null, homework(303))
    }

    @Test
    fun aTutorRenamesAHomework() {
        val activity = openForm("Edit homework", EditHomeworkActivity::class.java)
        val topic = activity.findViewById<android.widget.EditText>(R.id.et_topic)
        // The edit form arrives prefilled from homework 301's copy on the server, and the rename
        // must be stored under that same id.
        assertEquals("Newton's laws worksheet", topic.text.toString())
        topic.setText("Newton's laws, part 1")
        save(activity)
        HomeRobot.waitUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("Newton's laws, part 1", homework(301)!!.topic)
    }
}
