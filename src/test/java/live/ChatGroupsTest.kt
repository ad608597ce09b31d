/*
 * Tests a tutor's chat-group participants screen against the stubbed backend, and reads the
 * backend's group state through ChatGroups to confirm each action reached the server. Views are
 * found by type and by text with the all helper, which walks the view tree, rather than by id.
 * Each participant row is a ViewGroup whose first child is the name and whose later children are
 * buttons, which the tests click by position. The @After hook stops the backend and clears the URL
 * override.
 */
package live

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import backend.ChatGroups
import chat.participants.ConversationParticipantsActivity
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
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
class ChatGroupsTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /**
     * This is a getter, so each read looks up group g1 anew and assertions see the backend's state
     * after the action just taken.
     */
    private val group get() = ChatGroups.of(HomeRobot.backend).groups.getValue("g1")

    private fun openGroup(): ConversationParticipantsActivity {
        val home = HomeRobot.openHome(AppConstants.UserType.TUTOR.value)
        val intent = HomeRobot.tapDrawerOption(home, "Chat group")
        return Robolectric.buildActivity(ConversationParticipantsActivity::class.java, intent).setup().get()
    }

    /**
     * The walk is depth-first and pre-order: a view comes before its children, and children come
     * in index order. Destructuring the two EditTexts depends on this order, with the name field
     * first and the search box second.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all(type) } } ?: emptyList())

    /** The participants shown, each row's views. */
    private fun ConversationParticipantsActivity.rows(): List<ViewGroup> {
        val list = window.decorView.all(RecyclerView::class.java).single()
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 1000 × 4000 layout lets the
        // RecyclerView bind rows. Positions without a bound holder are dropped by mapNotNull.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView as? ViewGroup }
    }

    private fun ConversationParticipantsActivity.names() = rows().map { (it.getChildAt(0) as TextView).text.toString() }

    private fun ConversationParticipantsActivity.button(text: String) =
        window.decorView.all(Button::class.java).first { it.text == text }

    @Test
    fun aTutorSearchesTheGroupRenamesItTurnsRepliesOffAndMakesANewGroup() {
        val screen = openGroup()
        // The group starts with four members. Everything below depends on the rows having loaded
        // first.
        HomeRobot.waitUntil { screen.names().size == 4 }
        val (name, search) = screen.window.decorView.all(EditText::class.java)

        search.setText("ri")
        HomeRobot.waitUntil { screen.names() == listOf("Riya Sen") }
        assertEquals(listOf("Riya Sen"), screen.names())

        (screen.rows().single().getChildAt(1) as Button).performClick()
        HomeRobot.waitUntil { group.members[0].canReply == 0 }
        assertEquals(0, group.members[0].canReply)

        name.setText("Class 10 revision")
        screen.button("Rename").performClick()
        // Renaming is confirmed on screen through the activity title, and then on the backend
        // through the group's name.
        HomeRobot.waitUntil { screen.title == "Class 10 revision" }
        assertEquals("Class 10 revision", group.name)

        screen.button("Create group").performClick()
        // Creating a group starts the chat window only after the server answers, so the test waits
        // for a started intent before taking it.
        HomeRobot.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ChatWindowActivity::class.java.name, opened.component!!.className)
        // The conversation id extra must name a group on the backend. Its only member should be
        // the one person the search had filtered to.
        val created = ChatGroups.of(HomeRobot.backend).groups.getValue(opened.getStringExtra("PARAM_CONVERSATION_ID")!!)
        assertEquals(listOf("Riya Sen"), created.members.map { it.name })
    }

    @Test
    fun aRemovedMemberLeavesTheList() {
        val screen = openGroup()
        HomeRobot.waitUntil { screen.names().size == 4 }

        (screen.rows()[1].getChildAt(2) as Button).performClick()
        HomeRobot.waitUntil { screen.names().size == 3 }

        assertEquals(listOf("Riya Sen", "Kavya Nair", "Dev Malhotra"), screen.names())
        assertEquals(3, group.members.size)
    }
}
