/*
 * Robolectric tests of the timetable screen, run against the stubbed backend application. Each
 * test opens TimetableActivity for one user type through Screens.open and waits until the event
 * list shows the expected titles in order. It then acts on one row and checks the outcome on
 * screen and in the started intent or the backend's events.
 */
package timetable

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import backend.Batches
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class TimetableActivityTest {

    @After
    fun stop() {
        // Runs after every test, so the backend and the base-URL override on AppApiHelper are
        // reset even when a test fails.
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun openTimetable(type: Int, setUp: () -> Unit = {}) =
        Screens.open(type, "Timetable", TimetableActivity::class.java, setUp)

    private fun titles(screen: TimetableActivity) =
        Screens.texts(screen, screen.findViewById<RecyclerView>(R.id.timetable_events), R.id.event_title)

    /**
     * Waits for an exact, ordered match, then reads the titles again and returns the comparison
     * rather than throwing; callers assert that result is true.
     */
    private fun showsTitles(screen: TimetableActivity, vararg expected: String): Boolean {
        HomeRobot.waitUntil { titles(screen) == expected.toList() }
        return titles(screen) == expected.toList()
    }

    @Test
    fun aStudentSeesTodaysEventsOfTheirBatchAndATestOpensItsLink() {
        // Enrols the signed-in student in batch phy11. The student then sees two of the four
        // titles that the tutor test sees.
        val screen = openTimetable(AppConstants.UserType.STUDENT.value) {
            Batches.of(HomeRobot.backend).enrol(ValmeraApplication.instance.dataManager.accessToken, "phy11")
        }

        assertEquals(true, showsTitles(screen, "Motion in a plane", "Physics unit test"))
        // Today's date in the default locale: full weekday, two-digit day, short month name,
        // four-digit year.
        assertEquals(SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(Date()),
            screen.findViewById<TextView>(R.id.timetable_date).text.toString())
        // Row 1 is "Physics unit test". The wait lets the click's intent arrive, and
        // nextStartedActivity then takes that intent off the queue.
        Screens.rows(screen, screen.findViewById(R.id.timetable_events))[1].performClick()
        HomeRobot.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(HomeRobot.backend.baseUrl() + "tests/7001", opened.dataString)
    }

    @Test
    fun anEventATutorDeletesDisappears() {
        val screen = openTimetable(AppConstants.UserType.TUTOR.value)
        // The result is not asserted here; the call only waits until all four rows are laid out
        // before a row is clicked.
        showsTitles(screen, "Motion in a plane", "Chemical bonding", "Physics unit test", "Quadratic equations")

        // Row 1 is "Chemical bonding", the title missing from the list asserted next.
        Screens.rows(screen, screen.findViewById(R.id.timetable_events))[1]
            .findViewById<android.view.View>(R.id.event_delete).performClick()

        assertEquals(true, showsTitles(screen, "Motion in a plane", "Physics unit test", "Quadratic equations"))
        // Checks the backend's stored events as well as the list, so the delete counts only once
        // the backend holds three events.
        assertEquals(3, Batches.of(HomeRobot.backend).events().size)
    }
}
