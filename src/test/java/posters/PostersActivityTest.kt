/*
 * Checks the posters screen for a student. The category tags and a two-column grid of the first
 * category's posters load first. Choosing another tag then replaces the grid's contents, and the
 * grid pages in that category's later posters. The tear-down stops the shared backend and clears
 * the API base-URL override, so no test inherits another's server.
 */
package posters

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import home.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class PostersActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aStudentBrowsesTheFirstCategoryThenPagesThroughAnother() {
        val screen = Screens.open(AppConstants.UserType.STUDENT.value, "Posters", PostersActivity::class.java)
        val tags = screen.findViewById<RecyclerView>(R.id.rv_filter_tags)
        val grid = screen.findViewById<RecyclerView>(R.id.rv_posters)
        fun titles() = Screens.texts(screen, grid)

        // Loading is asynchronous, so the test waits until the first category's four posters are
        // bound before asserting on them.
        HomeRobot.waitUntil { titles().size == 4 }
        assertEquals(listOf("Festivals", "Admissions", "Results"), Screens.texts(screen, tags))
        assertEquals((1..4).map { "Festivals poster $it" }, titles())
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)

        // Row 1 of the tags list is Admissions, the second of the three tags asserted above.
        Screens.rows(screen, tags)[1].performClick()
        // The first page holds 10; the end of the grid in view asks for the rest.
        HomeRobot.waitUntil { titles().size == 12 }
        // Twelve Admissions titles and no Festivals ones show that the grid replaced the old
        // category rather than appending to it.
        assertEquals((1..12).map { "Admissions poster $it" }, titles())
    }
}
