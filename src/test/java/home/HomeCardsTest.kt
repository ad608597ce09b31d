/*
 * Tests the home screen's cards and tabs as the backend serves them. cards reads the children of
 * home_cards in order, and titles takes each child's card_title text. withText searches a view
 * tree depth first for a TextView with exactly the given text. The tests cover card order and a
 * failing card, call-to-action and tab deeplinks, choosing a category from a card and from its
 * sheet, the sheet closing on recreation, drawer details in the view model, and reporting a
 * notification tap.
 */
package home

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.renleRel.courseList.CourseListLiveActivity
import student.batches.StudentBatchesActivity
import co.valmera.app.utils.AppConstants.UserType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class HomeCardsTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun cards(home: View) = home.findViewById<LinearLayout>(R.id.home_cards).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(home: View) = cards(home).map { it.findViewById<TextView>(R.id.card_title).text.toString() }

    /**
     * A branch without a match throws NoSuchElementException. runCatching catches it for each
     * child so the search moves on to the next sibling, and the call throws only when no child
     * matches.
     */
    private fun View.withText(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as? android.view.ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { runCatching { group.getChildAt(it).withText(text) }.getOrNull() }
        } ?: throw NoSuchElementException(text)

    @Test
    fun aStudentSeesTheServersCardsInOrderAndACardThatFailsIsRemoved() {
        // Adds a FIXED card of type no-such-card for students. The test expects that card to be
        // dropped, leaving three cards and a retry button.
        HomeRobot.backend.home.card("FIXED", "no-such-card", UserType.STUDENT.value)
        val home = HomeRobot.openHome(UserType.STUDENT.value).window.decorView

        // Waits for both the three remaining titles and the visible retry button.
        HomeRobot.waitUntil { titles(home).size == 3 && home.findViewById<Button>(R.id.home_cards_retry).isShown }

        assertEquals(listOf("Choose what you want to learn", "Continue learning", "Your schedule"), titles(home))
    }

    @Test
    fun aTapOnACardsCallToActionOpensItsScreen() {
        val home = HomeRobot.openHome(UserType.GUEST.value)
        HomeRobot.waitUntil { titles(home.window.decorView).isNotEmpty() }

        home.window.decorView.withText("Sign up").performClick()

        val landing = shadowOf(home).nextStartedActivity
        assertEquals(LoginLandingActivity::class.java.name, landing.component!!.className)
        // A guest who signs up stays on the login form.
        assertNull(shadowOf(Robolectric.buildActivity(LoginLandingActivity::class.java, landing).setup().get()).nextStartedActivity)
    }

    @Test
    fun eachOfTheServersTabsOpensAScreenByItsDeeplink() {
        // Maps each user type to tab titles and the screen class that each tab's deeplink must
        // start.
        val opened = mapOf(UserType.STUDENT.value to mapOf("Courses" to CourseListLiveActivity::class, "Live" to LiveSessionActivity::class),
            UserType.TUTOR.value to mapOf("Batches" to StudentBatchesActivity::class, "Store" to CourseListLiveActivity::class))
        for ((userType, screens) in opened) {
            val home = HomeRobot.openHome(userType)
            // Each home shows three tabs, of which two per user are tapped.
            HomeRobot.waitUntil { home.findViewById<LinearLayout>(R.id.home_tabs).childCount == 3 }
            for ((title, screen) in screens) {
                home.window.decorView.withText(title).performClick()
                // nextStartedActivity also removes the recorded intent, so each check sees only
                // the start made by its own tap.
                assertEquals(screen.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            }
        }
    }

    @Test
    fun theCategoryCardSavesTheChoiceAndTheHomeGoesOnToTheSubject() {
        val home = HomeRobot.openHome(UserType.STUDENT.value).window.decorView
        HomeRobot.waitUntil { titles(home).size == 3 }

        (home.withText("Physics").parent as View).performClick()
        // Choosing Physics and saving replaces the category card at the top with the subject card,
        // and leaves the other two cards in place.
        home.withText("Save my choice").performClick()

        val expected = listOf("Start with one subject", "Continue learning", "Your schedule")
        HomeRobot.waitUntil { titles(home) == expected }
        assertEquals(expected, titles(home))
    }

    @Test
    fun theCategorySheetSubmitsTheChoiceAndTheHomeGoesOn() {
        val home = HomeRobot.openHome(UserType.STUDENT.value)
        HomeRobot.waitUntil { titles(home.window.decorView).size == 3 }

        home.window.decorView.withText("Choose what you want to learn").let { it.parent as View }.performClick()
        // The sheet is added under the tag CATEGORY_SELECT. Its view exists only after the
        // transaction runs, so the test waits for it.
        HomeRobot.waitUntil { home.supportFragmentManager.findFragmentByTag("CATEGORY_SELECT")?.view != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("CATEGORY_SELECT")!!.requireView()
        // The choices appear after the sheet shows, so the test retries withText until Chemistry
        // is there.
        HomeRobot.waitUntil { runCatching { sheet.withText("Chemistry") }.isSuccess }
        sheet.withText("Chemistry").performClick()
        sheet.withText("Submit").performClick()

        HomeRobot.waitUntil { titles(home.window.decorView).firstOrNull() == "Start with one subject" }
        assertEquals("Start with one subject", titles(home.window.decorView).first())
    }

    @Test
    fun aCategorySheetOpenWhenTheHomeTurnsCloses() {
        HomeRobot.openHome(UserType.STUDENT.value)
        val screen = Robolectric.buildActivity(StudentHomeActivity::class.java).setup()
        HomeRobot.waitUntil { titles(screen.get().window.decorView).size == 3 }
        screen.get().window.decorView.withText("Choose what you want to learn").let { it.parent as View }.performClick()
        HomeRobot.waitUntil { screen.get().supportFragmentManager.findFragmentByTag("CATEGORY_SELECT")?.view != null }

        // recreate destroys and rebuilds the activity as a configuration change does. The sheet
        // must not survive it.
        val turned = screen.recreate().get()
        HomeRobot.waitUntil { turned.supportFragmentManager.findFragmentByTag("CATEGORY_SELECT") == null }
        assertNull(turned.supportFragmentManager.findFragmentByTag("CATEGORY_SELECT"))
    }

    @Test
    fun theDrawerHasTheServersOrgAndUserDetailsThroughItsViewModel() {
        val home = HomeRobot.openHome(UserType.STUDENT.value, contact = "919811111111")

        // User and org details arrive asynchronously, so the wait covers both before the
        // assertions.
        HomeRobot.waitUntil { home.viewModel.currentUser.mobile.isNotEmpty() && home.viewModel.orgDetails != null }

        assertEquals("919811111111", home.viewModel.currentUser.mobile)
        assertEquals("valmera", home.viewModel.orgDetails?.orgCode)
    }

    @Test
    fun aNotificationThatOpensTheHomeIsReported() {
        HomeRobot.openHome(UserType.STUDENT.value)
        // The notification extra is JSON whose eventMetadata is itself a JSON string, carrying
        // source live_class.
        val tap = Intent(RuntimeEnvironment.getApplication(), StudentHomeActivity::class.java)
            .putExtra(BaseHomeActivity.EXTRA_NOTIFICATION, """{"eventMetadata":"{\"source\":\"live_class\"}"}""")

        Robolectric.buildActivity(StudentHomeActivity::class.java, tap).setup()

        // Opening the home from the notification must send exactly one event, of type clicked,
        // with that source.
        HomeRobot.waitUntil { HomeRobot.backend.home.events().isNotEmpty() }
        val event = HomeRobot.backend.home.events().single()
        assertEquals("clicked", event["type"].asString)
        assertEquals("live_class", event["source"].asString)
    }
}
