/*
 * Drives the tutor's add-class and edit-class screens through the stubbed backend and checks what
 * reaches the stub's batch store. open() starts a screen from a tutor home option and waits until
 * the only subject and the only faculty are chosen. pickTimes() then opens each time dialog of a
 * slot and confirms a time, and the save button sends the class. The stub's batch data starts with
 * one class, and the tests rely on that: adding makes the new class the second, a rejected class
 * leaves the count at one, and editing changes that one class.
 */
package co.valmera.app.ui.tutor.createclass

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import backend.Batches
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CreateClassActivityTest {

    /**
     * The stub is stopped and the API base-URL override cleared, so no later test reaches this
     * test's stopped stub.
     */
    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /**
     * Generic over the host class, so the same helper opens both CreateClassActivity and its
     * subclass UpdateClassActivity and returns the right type.
     */
    private fun <T : CreateClassActivity> open(option: String, host: Class<T>): T {
        val screen = Screens.open(AppConstants.UserType.TUTOR.value, option, host)
        // The batch's only faculty and only subject are chosen for the tutor.
        fun chosen(group: Int) = (screen.findViewById<RadioGroup>(group).getChildAt(0) as? RadioButton)?.isChecked == true
        // The subjects and faculties arrive from the backend, so the test waits for them. The
        // assert that follows fails the test if the wait ended without both being chosen.
        HomeRobot.waitUntil { chosen(R.id.class_subjects) && chosen(R.id.class_faculties) }
        assertEquals(true, chosen(R.id.class_subjects) && chosen(R.id.class_faculties))
        return screen
    }

    /** Picks [from] and [to] (hour, minute) in the time slot [slot] of the screen. */
    private fun pickTimes(screen: CreateClassActivity, slot: () -> View, from: IntArray, to: IntArray) {
        // From is set before To. On each pass the window is laid out and slot() is called again,
        // so the click lands on the slot's current view rather than one held from before the first
        // dialog.
        for ((id, time) in listOf(R.id.rl_day_from to from, R.id.rl_day_to to to)) {
            Screens.layOut(screen.window.decorView)
            slot().findViewById<View>(id).performClick()
            // The click opens a TimePickerDialog. Setting hour and minute and pressing its
            // positive button imitates the tutor's pick.
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(time[0], time[1])
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    /** Monday with one slot from [from] to [to]. */
    private fun addMondayClass(screen: CreateClassActivity, from: IntArray, to: IntArray) {
        (screen.findViewById<android.widget.LinearLayout>(R.id.class_weekdays).getChildAt(1) as CheckBox).performClick()
        // Index 1 of the weekday boxes is the one this helper treats as Monday. The slot is the
        // first timing row of the first day row, which that checkbox just added.
        pickTimes(screen, {
            val day = Screens.rows(screen, screen.findViewById(R.id.class_days))[0]
            day.findViewById<RecyclerView>(R.id.rv_timing).getChildAt(0)
        }, from, to)
        screen.findViewById<View>(R.id.class_save).performClick()
    }

    @Test
    fun aTutorAddsAWeeklyClassToTheBatch() {
        val screen = open("Add class", CreateClassActivity::class.java)

        addMondayClass(screen, intArrayOf(10, 0), intArrayOf(11, 0))

        HomeRobot.waitUntil { screen.isFinishing }
        assertEquals("Class saved", ShadowToast.getTextOfLatestToast())
        // Compared in order: class id 2 (the stub already holds one class), batch 1, faculty 101,
        // subject 201, day 1 for Monday, and the times 10:00 and 11:00 as HH:mm:ss strings.
        val added = Batches.of(HomeRobot.backend).classes().last()
        assertEquals(listOf(2, 1, 101, 201, 1, "10:00:00", "11:00:00"), listOf(added["classId"].asInt, added["batchId"].asInt,
            added["facultyId"].asInt, added["subjectId"].asInt, added["day"].asInt, added["startTime"].asString, added["endTime"].asString))
    }

    @Test
    fun aClassThatDoesNotEndAfterItStartsIsNotSent() {
        val screen = open("Add class", CreateClassActivity::class.java)

        // Start 11:00 and end 10:00. The screen must show the end-after-start message, stay open,
        // and leave the stub holding only its original class.
        addMondayClass(screen, intArrayOf(11, 0), intArrayOf(10, 0))

        assertEquals(screen.getString(R.string.end_time_after_start_time), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(1, Batches.of(HomeRobot.backend).classes().size)
    }

    /** The From and To times the edit screen shows. */
    private fun shownTimes(screen: CreateClassActivity): List<String> {
        val slot = Screens.rows(screen, screen.findViewById(R.id.class_timing))[0]
        return listOf(R.id.tv_day_from_time, R.id.tv_day_to_time).map { slot.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun aTutorChangesTheTimesOfAClassWhichKeepsItsDay() {
        val screen = open("Edit class", UpdateClassActivity::class.java)
        // The stub's class is shown from 09:00 AM to 10:00 AM. The edit screen has one timing list
        // rather than one per day, so pickTimes gets its first row directly.
        assertEquals(listOf("09:00 AM", "10:00 AM"), shownTimes(screen))

        pickTimes(screen, { screen.findViewById<RecyclerView>(R.id.class_timing).getChildAt(0) }, intArrayOf(11, 0), intArrayOf(12, 20))
        screen.findViewById<View>(R.id.class_save).performClick()

        HomeRobot.waitUntil { screen.isFinishing }
        val edited = Batches.of(HomeRobot.backend).classes().single()
        // The single class keeps day 1 while its times become 11:00 to 12:20. Reopening the screen
        // shows 12:20 PM, so the saved times are read back from the stub, not just kept on screen.
        assertEquals(listOf(1, "11:00:00", "12:20:00"), listOf(edited["day"].asInt, edited["startTime"].asString, edited["endTime"].asString))
        assertEquals(listOf("11:00 AM", "12:20 PM"), shownTimes(open("Edit class", UpdateClassActivity::class.java)))
    }
}
