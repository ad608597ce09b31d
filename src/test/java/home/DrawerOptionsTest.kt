/*
 * Tests the home drawer against the backend. An option the server adds for students opens the
 * screen its deeplink names, and a parent switches between linked children. openChildPicker taps
 * the switch-child layout, waits for a new fragment, and returns the ChildPickerFragment's
 * AlertDialog. Switching restarts through LoginLandingActivity, which forwards to
 * ParentHomeActivity, whose drawer then reaches the picked child's batches. The picker's negative
 * button starts SearchStudentActivity.
 */
package home

import api.AppApiHelper
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.childpicker.ChildPickerFragment
import app.drawer.DrawerBaseActivity
import co.alicia.zedi.R
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import student.batches.StudentBatchesActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class DrawerOptionsTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun theDrawerShowsTheServersOptionsForTheUserAndATapOpensItsDeeplink() {
        // Registers a Sign up option with the UTIL_LOGIN_REGISTRATION deeplink for students before
        // the home opens, so the drawer loads it.
        HomeRobot.backend.drawerOption("Sign up", "UTIL_LOGIN_REGISTRATION", null, AppConstants.UserType.STUDENT.value)
        val home = HomeRobot.openHome(AppConstants.UserType.STUDENT.value)

        val opened = HomeRobot.tapDrawerOption(home, "Sign up")

        assertEquals(LoginLandingActivity::class.java.name, opened.component!!.className)
    }

    private fun openChildPicker(home: DrawerBaseActivity): AlertDialog {
        // Counts fragments before the tap so the wait below detects the added picker, whatever
        // fragments the home already holds.
        val shown = home.supportFragmentManager.fragments.size
        home.binding.switchChildLayout.performClick()
        HomeRobot.waitUntil { home.supportFragmentManager.fragments.size > shown }
        return (home.supportFragmentManager.fragments.last() as ChildPickerFragment).dialog as AlertDialog
    }

    @Test
    fun aParentSwitchesToAChildWhoseBatchesTheParentThenSeesAndCancelOpensTheStudentSearch() {
        val home = HomeRobot.openHome(AppConstants.UserType.PARENT.value, name = "Lakshmi Nair")
        // Waits until the view model reports a linked student before opening the picker.
        HomeRobot.waitUntil { home.viewModel.hasLinkedStudent() }

        val picker = openChildPicker(home)
        assertEquals(listOf("Meera Nair", "Kabir Shah"), (0 until picker.listView.count).map { picker.listView.adapter.getItem(it) })
        // Picking the first child starts the login landing. The test builds that screen to follow
        // the switch through to the child's parent home.
        shadowOf(picker).clickOnItem(0)
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(LoginLandingActivity::class.java.name, restart.component!!.className)
        val landing = Robolectric.buildActivity(LoginLandingActivity::class.java, restart).setup().get()
        val opened = shadowOf(landing).nextStartedActivity
        assertEquals(ParentHomeActivity::class.java.name, opened.component!!.className)
        val childHome = Robolectric.buildActivity(ParentHomeActivity::class.java, opened).setup().get()
        val batches = Robolectric.buildActivity(StudentBatchesActivity::class.java, HomeRobot.tapDrawerOption(childHome, "My batches")).setup().get()
        HomeRobot.waitUntil { batches.findViewById<RecyclerView>(R.id.batch_recycler).adapter?.itemCount == 1 }
        // The picked child has exactly one batch.
        assertEquals(listOf("Physics 11"), Screens.texts(batches, batches.findViewById(R.id.batch_recycler), android.R.id.text1))

        // The new home loads its linked students again, so the test waits before opening its
        // picker.
        HomeRobot.waitUntil { childHome.viewModel.hasLinkedStudent() }
        openChildPicker(childHome).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        HomeRobot.waitUntil { shadowOf(childHome).peekNextStartedActivity() != null }
        val search = shadowOf(childHome).nextStartedActivity
        assertEquals(SearchStudentActivity::class.java.name, search.component!!.className)
        // Building the search screen checks that it sets up from the intent without failing.
        Robolectric.buildActivity(SearchStudentActivity::class.java, search).setup()
    }
}
