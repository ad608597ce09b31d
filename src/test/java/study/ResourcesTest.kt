/*
 * Tests the video-resource screens, "Videos" and "Batch videos", for student, tutor, parent and
 * guest accounts. open builds MultilevelFolderDetailsActivity from the drawer intent, and sets
 * user id 1 first for a tutor. rows re-finds rv_resources on each call. The tutor test goes
 * through a full round: the add form is built from its recorded intent, its result is passed back
 * by hand, and visibility is changed through a dialog found by fragment tag.
 */
package study

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.valmera.app.utils.AppConstants.UserType
import dialogs.VisibilityDialog
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class ResourcesTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    private fun open(type: Int, option: String): MultilevelFolderDetailsActivity {
        val home = HomeRobot.openHome(type)
        // Set between opening home and the drawer tap, so the screen built from the intent sees
        // tutor user 1.
        if (type == UserType.TUTOR.value) ValmeraApplication.instance.dataManager.setUserId(1)
        val intent = HomeRobot.tapDrawerOption(home, option)
        return Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
    }

    private fun rows(host: MultilevelFolderDetailsActivity): () -> RecyclerView =
        { StudyRobot.screen(host).findViewById(R.id.rv_resources) }

    @Test
    fun aStudentPlaysAYouTubeVideoAndAHostedOne() {
        val host = open(UserType.STUDENT.value, "Videos")

        StudyRobot.waitForRow(rows(host), "Welcome").performClick()
        // A YouTube resource must open YTPlayerActivity with its video id in PARAM_VIDEO_ID.
        val youtube = shadowOf(host).nextStartedActivity
        assertEquals(YTPlayerActivity::class.java.name, youtube.component!!.className)
        assertEquals("w3lc0m3v1d0", youtube.getStringExtra("PARAM_VIDEO_ID"))

        // A hosted video, in contrast, must open OnlineExoPlayerActivity.
        StudyRobot.waitForRow(rows(host), "Lab safety").performClick()
        assertEquals(OnlineExoPlayerActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTutorAddsAVideoToTheBatchAndHidesOne() {
        val host = open(UserType.TUTOR.value, "Batch videos")
        // Waiting for one row makes sure the list has loaded before the add flow and the direct
        // row lookup below.
        StudyRobot.waitForRow(rows(host), "Quiz answers")

        StudyRobot.screen(host).findViewById<View>(R.id.tv_add).performClick()
        // The add choices come up in a dialog. "New video" is found by its text in that dialog's
        // window.
        StudyRobot.viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "New video")!!.performClick()
        val form = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(AddResourceActivity::class.java.name, form.component!!.className)
        val addVideo = Robolectric.buildActivity(AddResourceActivity::class.java, form).setup().get()
        addVideo.findViewById<EditText>(R.id.et_video_title).setText("Sets")
        // The share URL below ends in this link's v value, s3ts0000001, under the stub's video
        // host.
        addVideo.findViewById<EditText>(R.id.et_video_link).setText("https://www.youtube.com/watch?v=s3ts0000001")
        addVideo.findViewById<Button>(R.id.btn_save_video).performClick()
        StudyRobot.waitUntil { addVideo.isFinishing }
        // Robolectric does not deliver results between activities built by hand, so the form's
        // result is passed to the host directly.
        shadowOf(host).receiveResult(form, shadowOf(addVideo).resultCode, shadowOf(addVideo).resultIntent)
        StudyRobot.waitForRow(rows(host), "Sets")
        assertEquals("Watch Sets: https://videos.valmera.example/s3ts0000001",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        // Looked up once, without waiting, because the list had already loaded. `!!` fails the
        // test if the row is missing.
        StudyRobot.row(rows(host)(), "Algebra basics")!!.findViewById<View>(R.id.iv_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val makeInactive = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == "Make inactive" }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(makeInactive)
        // VisibilityDialog sits in the child manager of the fragment in study_container. Its
        // dialog must be showing before the confirm button is tapped.
        val dialogs = host.supportFragmentManager.findFragmentById(R.id.study_container)!!.childFragmentManager
        StudyRobot.waitUntil { (dialogs.findFragmentByTag(VisibilityDialog.TAG) as DialogFragment?)?.dialog?.isShowing == true }
        ((dialogs.findFragmentByTag(VisibilityDialog.TAG) as DialogFragment).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The row text keeps the duration and gains "· Inactive", so a match on the whole string
        // checks both.
        StudyRobot.waitUntil { StudyRobot.rowTexts(rows(host)()).contains("Algebra basics 00:04:20 · Inactive") }
        assertEquals(true, StudyRobot.rowTexts(rows(host)()).contains("Algebra basics 00:04:20 · Inactive"))
    }

    @Test
    fun aParentSeesTheNoticeAndNoBatchVideoIsFetched() {
        val host = open(UserType.PARENT.value, "Batch videos")
        // Lets pending work run out, so an empty list means nothing was fetched, not that loading
        // was still under way.
        StudyRobot.settle()

        assertEquals(0, rows(host)().adapter!!.itemCount)
        assertEquals(host.getString(R.string.this_will_only_accessible_by_your_childs_account),
            StudyRobot.screen(host).findViewById<TextView>(R.id.tv_empty_msg).text.toString())
    }

    @Test
    fun aGuestsTapOnAVideoOpensTheLogin() {
        // A guest can still see the list. Only opening an item is turned away.
        val host = open(UserType.GUEST.value, "Videos")

        StudyRobot.waitForRow(rows(host), "Welcome").performClick()

        assertEquals(LoginLandingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
