/*
 * Exercises the live-class screen end to end under Robolectric. The app talks to the stubbed
 * backend, while other people in the room are simulated by Peer objects, each on its own HMSSDK
 * client joined to room-501. Tests sign in through the home, open the class from a drawer option,
 * and wait for the player or the session store before driving chat, hand raises, polls, settings
 * and demo limits. They check both the screen and what peers or the backend received. Every
 * controller and peer is recorded so the @After hook can tear them down, and the main looper's
 * clock is moved by hand where timers matter.
 */
package live

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import app.feedback.LiveClassFeedbackDialog
import app.livechat.PollsFragment
import app.prefs.LiveStateHolder
import app.ui.buycourse.BuyCourseLiveClassFragment
import app.courseoverview.CourseOverviewFragment
import chat.LiveSessionManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.hms.PinnedChatData
import co.valmera.app.ui.antmedia.ui.session.HandRaiseState
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSPeerUpdate
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class LiveClassTest {

    /**
     * Holds the controller of every class screen opened, so stop can pause, stop and destroy each
     * one in lifecycle order.
     */
    private val opened = ArrayList<ActivityController<LiveSessionActivity>>()
    private val peers = ArrayList<Peer>()

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        // Peers leave the room before the backend is stopped.
        peers.forEach { it.sdk.leave() }
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    /** Signs [type] in, taps the drawer's [option] and opens the live class it leads to. */
    private fun openClass(type: Int, option: String, name: String = "Asha Verma", userId: Int = 7): LiveSessionActivity {
        val home = HomeRobot.openHome(type, name)
        // openHome gets only the type and name, so the user id is written afterwards. It must
        // match the ids the tests use, such as 7 for the student in the hand-raise and block tests
        // and 1 for the tutor.
        ValmeraApplication.instance.dataManager.setUserId(userId)
        val intent = HomeRobot.tapDrawerOption(home, option)
        // also() records the controller in opened before get() hands back the activity.
        return Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    private fun LiveSessionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Someone else in the class's room (its tutor, or another student), on the room service's own client. */
    private class Peer(role: String, name: String, userId: String) : HMSUpdateListener {
        // Each Peer owns its own SDK instance, so what it sends and receives is separate from the
        // app's client.
        val sdk = HMSSDK()
        val messages = ArrayList<HMSMessage>()
        val store = HashMap<String, JsonElement?>()
        val peers get() = sdk.getPeers()

        init {
            // Joining in init puts the peer in the room as soon as it is built, with this object
            // as its listener.
            sdk.join("room-501", name, userId, HMSRole(role), this)
        }


        // Writes a value to the room's shared session store under the given key. The tests expect
        // the app to react to these keys, and any SDK error is thrown by done.
        fun set(key: String, value: Any?) = sdk.getSessionStore()!!.set(value, key, done)

        // Type "chat" keeps plain messages apart from "control" ones, which the tests filter by
        // type.
        fun say(text: String) = sdk.sendMessage(text, "chat", null, done)

        /** A control message of the app's own kind: request code, yes/no and text. */
        fun control(code: Int, allowed: Boolean, text: String) = sdk.sendMessage(
            JsonObject().apply {
                // The same three fields are read back by codes and pollAnswers, which parse
                // requestCode and message from what peers receive.
                addProperty("requestCode", code)
                addProperty("isAllowed", allowed)
                addProperty("message", text)
            }.toString(), "control", null, done
        )

        override fun onJoin(peers: List<HMSPeer>, sessionStore: Map<String, JsonElement>) {}
        override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}
        // Every message of any type is kept in arrival order, so tests can filter by type or
        // request code afterwards.
        override fun onMessageReceived(message: HMSMessage) {
            messages.add(message)
        }

        // Keeps only the latest value for each key. A null value is stored as the key's entry
        // rather than removing it, so tests wait on it being non-null.
        override fun onSessionStoreChanged(key: String, value: JsonElement?) {
            store[key] = value
        }

        companion object {
            /**
             * A single listener shared by all peers. onError throws an AssertionError carrying the
             * SDK's message, and onSuccess does nothing.
             */
            val done = object : HMSActionResultListener {
                override fun onSuccess() {}
                override fun onError(error: HMSException) = throw AssertionError(error.message)
            }
        }
    }

    /**
     * Registers the peer so stop can make it leave the room.
     */
    private fun peer(role: String, name: String, userId: String) = Peer(role, name, userId).also { peers.add(it) }

    private fun LiveSessionActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun LiveSessionActivity.chatLines(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rv_live_chat)
        // UNSPECIFIED measure specs and a fixed 1000 × 4000 layout let the chat list bind its
        // rows. Rows that are not plain TextViews, or not bound, are skipped by mapNotNull.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull { (list.findViewHolderForAdapterPosition(it)?.itemView as? TextView)?.text?.toString() }
    }

    private fun LiveSessionActivity.send(text: String) {
        findViewById<EditText>(R.id.et_live_chat).setText(text)
        findViewById<View>(R.id.btn_live_send).performClick()
        // The condition holds from the start, so this call only gives the send one pass through
        // waitUntil before the caller's checks.
        HomeRobot.waitUntil { true }
    }

    @Test
    fun aSignInToJoinATrialClassOpensTheClassFromTheHome() {
        // This call only signs the student in. The home under test is built again below, with the
        // trial-class extra for session 502 of course 102.
        HomeRobot.openHome(AppConstants.UserType.STUDENT.value)
        val trial = co.valmera.app.data.model.antmedia.TrialLiveClassData().apply { sessionId = "502"; courseId = 102 }
        val home = Robolectric.buildActivity(co.valmera.app.ui.student.home.StudentHomeActivity::class.java,
            android.content.Intent().putExtra("OPEN_TRIAL_CLASS_REQUEST", trial)).setup().get()

        val started = ArrayList<android.content.Intent>()
        // nextStartedActivity removes each intent as it is read, so they are collected into
        // started and searched. Other screens may be started before the live class.
        HomeRobot.waitUntil {
            shadowOf(home).nextStartedActivity?.let { started.add(it) }
            started.any { it.component?.className == LiveSessionActivity::class.java.name }
        }

        val opened = started.single { it.component?.className == LiveSessionActivity::class.java.name }
        assertEquals("502", opened.getStringExtra(LiveSessionActivity.PARAM_LIVE_SESSION_ID))
    }

    @Test
    fun aStudentOpensALiveClassJoinsItsRoomAndItsStreamPlays() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")

        // The player exists only once the app has joined and has the stream, so every later check
        // waits on it.
        HomeRobot.waitUntil { live.player != null }

        assertEquals("Physics: motion in a line", live.text(R.id.tv_live_title))
        val uri = live.player!!.getExoPlayer().currentMediaItem!!.localConfiguration!!.uri.toString()
        // The stream URL is the backend's base URL plus the class's playlist path, which shows the
        // app took it from the server.
        assertEquals(HomeRobot.backend.baseUrl() + "live/phy-501/index.m3u8", uri)
        // The app's own session manager must list the signed-in student among the room's
        // participants.
        val people = chat.LiveSessionManager.getInstance().getParticipants().map { it.name }
        assertTrue(people.toString(), people.contains("Asha Verma"))
    }

    @Test
    fun chatGoesBothWaysAndTheTutorsSettingsReachTheStudent() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }
        // The tutor joins only after the player is up, so the app is already in the room to
        // receive the first message.
        val tutor = peer("tutor", "Mr Rao", "1")

        tutor.say("Good morning")
        live.send("Good morning sir")
        HomeRobot.waitUntil { live.chatLines().size == 2 }

        // Chat lines read "name: text", the tutor's first and then the student's own. The tutor's
        // client is expected to hold both texts in the same order.
        assertEquals(listOf("Mr Rao: Good morning", "Asha Verma: Good morning sir"), live.chatLines())
        assertEquals(listOf("Good morning", "Good morning sir"), tutor.messages.map { it.message })

        // "pin" sets the pinned line and "pc" turns private chat on. The private checkbox becomes
        // visible only after that.
        tutor.set("pin", PinnedChatData("Read chapter 3", "1"))
        tutor.set("pc", true)
        HomeRobot.waitUntil { live.visible(R.id.cb_live_private) }
        assertEquals("Read chapter 3", live.text(R.id.tv_live_pinned))
        live.findViewById<CheckBox>(R.id.cb_live_private).isChecked = true
        live.send("A question for you alone")
        // With the box ticked, the message reaches the tutor with type "private" instead of
        // "chat".
        assertEquals("private", tutor.messages.last().type)

        // Setting "chat" to false turns chat off for students, which hides the whole input row.
        tutor.set("chat", false)
        HomeRobot.waitUntil { !live.visible(R.id.live_chat_input) }
        assertFalse(live.visible(R.id.live_chat_input))
    }

    @Test
    fun aBlockedStudentCannotSend() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }
        val tutor = peer("tutor", "Mr Rao", "1")

        // "blocked" holds a list of user ids as strings. "7" is the id openClass gave this
        // student.
        tutor.set("blocked", arrayListOf("7"))
        HomeRobot.waitUntil { !live.visible(R.id.live_chat_input) }
        // The send helper still clicks send, so the checks prove that a blocked student's attempt
        // reaches nobody. The status line explains why.
        live.send("Let me talk")

        assertFalse(live.visible(R.id.live_chat_input))
        assertEquals("You can't send messages in this class", live.text(R.id.tv_live_status))
        assertTrue(tutor.messages.isEmpty())
    }

    @Test
    fun aRaisedHandReachesTheTutorWhoseAnswerReachesTheStudent() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }
        val tutor = peer("tutor", "Mr Rao", "1")
        val hand = live.findViewById<Button>(R.id.btn_live_hand_raise)

        hand.performClick()
        HomeRobot.waitUntil { hand.text == "Lower hand" }
        // The raised hand travels as JSON in the student's peer metadata, which the tutor's client
        // sees on the peer whose customer user id is 7.
        val student = tutor.peers.first { it.customerUserID == "7" }
        assertEquals("HR_REQ", JsonParser.parseString(student.metadata).asJsonObject["handraiseStatus"].asString)

        // The text of the control message carries the target user id. The hand-raise code with
        // allowed set to true accepts the hand of user 7.
        tutor.control(LiveSessionManager.CODE_HAND_RAISE, true, "7")
        HomeRobot.waitUntil { live.viewModel.getHandRaiseStatusLiveData().value == HandRaiseState.HR_ACC }
        assertEquals("The tutor accepted your raised hand", live.text(R.id.tv_live_status))

        // A second click after acceptance withdraws the hand. The view model reports
        // HR_REQ_ACC_WITHDRAW and the button goes back to "Raise hand".
        hand.performClick()
        HomeRobot.waitUntil { live.viewModel.getHandRaiseStatusLiveData().value == HandRaiseState.HR_REQ_ACC_WITHDRAW }
        assertEquals("Raise hand", hand.text.toString())
    }

    @Test
    fun anAnswerToTheHandOfSomeoneWhoLeftReachesNoOneElse() {
        // Here the app plays the tutor with id 1, and the peer is a student with id 22.
        val live = openClass(AppConstants.UserType.TUTOR.value, "Live class", "Mr Rao", 1)
        HomeRobot.waitUntil { live.viewModel.hmsSessionStore != null }
        val meera = peer("student", "Meera Shah", "22")
        fun codes() = meera.messages.filter { it.type == "control" }
            .map { JsonParser.parseString(it.message).asJsonObject["requestCode"].asInt }

        // An answer to user 21, who is not in the room, is sent before a chat-status message.
        // Waiting for the later code gives the earlier message time to arrive, so a list holding
        // only the chat-status code proves the answer reached no one else.
        LiveSessionManager.getInstance().sendControlMessage(true, LiveSessionManager.CODE_HAND_RAISE, "21")
        LiveSessionManager.getInstance().sendControlMessage(true, LiveSessionManager.CODE_CHAT_STATUS, "")
        HomeRobot.waitUntil { LiveSessionManager.CODE_CHAT_STATUS in codes() }
        assertEquals(listOf(LiveSessionManager.CODE_CHAT_STATUS), codes())
    }

    @Test
    fun aTutorSeesSearchesAndBlocksThePeopleInTheClass() {
        val live = openClass(AppConstants.UserType.TUTOR.value, "Live class", "Mr Rao", 1)
        HomeRobot.waitUntil { live.viewModel.hmsSessionStore != null }
        val ravi = peer("student", "Ravi Kumar", "21")
        peer("student", "Meera Shah", "22")

        live.findViewById<View>(R.id.btn_live_people).performClick()
        // Panels are placed in live_panel, and this one's view holds the participant list and
        // search box.
        val room = live.supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView()
        val people = room.findViewById<RecyclerView>(R.id.room_participant_recycler)
        fun names(): List<String> {
            people.measure(0, 0)
            people.layout(0, 0, 1000, 4000)
            return (0 until people.adapter!!.itemCount).map {
                people.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_participant_name).text.toString()
            }
        }
        HomeRobot.waitUntil { names().size == 3 }
        // The list includes the tutor, so it has three rows while the header reads "People (2)".
        // The expected count leaves the tutor out.
        assertEquals(listOf("Mr Rao", "Ravi Kumar", "Meera Shah"), names())
        assertEquals("People (2)", room.findViewById<TextView>(R.id.live_total_people).text.toString())

        room.findViewById<EditText>(R.id.room_search_box).setText("rav")
        HomeRobot.waitUntil { names().size == 1 }
        assertEquals(listOf("Ravi Kumar"), names())

        // After the search, position 0 is the only row left. Blocking it writes "blocked" to the
        // session store, which the peer sees as a JSON array of ids.
        people.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_participant_block).performClick()
        HomeRobot.waitUntil { ravi.store["blocked"] != null }
        assertEquals("[\"21\"]", ravi.store["blocked"].toString())
    }

    @Test
    fun anUnpaidStudentsDemoEndsWhenItsTimeDoesAndTheServerKeepsTheTimeLeft() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Demo class")
        HomeRobot.waitUntil { live.player != null }

        // idleFor moves the main looper's clock forward 121 s and runs every timer that falls due
        // on the way, which lets the demo's time run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        val token = ValmeraApplication.instance.dataManager.getAccessToken()
        // The backend keeps the time left for each token and class 502. Zero shows that the app
        // reported the demo as over.
        HomeRobot.waitUntil { HomeRobot.backend.live.demoLeft(token, 502) == 0 }

        assertEquals(null, live.player)
        assertEquals("Your demo of this class is over. Buy the course to go on watching.", live.text(R.id.tv_live_status))
        assertFalse(live.visible(R.id.live_chat_input))
        val offer = live.supportFragmentManager.findFragmentByTag(BuyCourseLiveClassFragment.getTag()) as BuyCourseLiveClassFragment
        // The buy offer cannot be dismissed, so the ended demo cannot be left for more viewing.
        assertFalse(offer.isCancelable)
        assertEquals("Course 102", offer.requireView().findViewById<TextView>(R.id.tv_course_name).text.toString())
    }

    @Test
    fun aStudentWhoBoughtTheCourseWatchesOnPastTheDemoTime() {
        val home = HomeRobot.openHome(AppConstants.UserType.STUDENT.value)
        // Course 102 is marked as bought before the demo option is opened. The same 121 s then
        // must not stop the player or set any status.
        HomeRobot.backend.live.purchase(ValmeraApplication.instance.dataManager.getAccessToken(), 102)
        val live = Robolectric.buildActivity(LiveSessionActivity::class.java, HomeRobot.tapDrawerOption(home, "Demo class"))
            .setup().also { opened.add(it) }.get()
        HomeRobot.waitUntil { live.player != null }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))

        assertTrue(live.player != null)
        assertEquals("", live.text(R.id.tv_live_status))
    }

    @Test
    fun theTutorsLeaderboardOpensInAPanelAndClosesWithItsButton() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }
        val tutor = peer("tutor", "Mr Rao", "1")

        // The leaderboard travels as the JSON text of a control message. Each row is then shown as
        // "rank. name: score".
        tutor.control(LiveSessionManager.CODE_LEADERBOARD, true,
            "[{\"userId\":\"21\",\"name\":\"Ravi Kumar\",\"score\":3,\"rank\":1},{\"userId\":\"7\",\"name\":\"Asha Verma\",\"score\":2,\"rank\":2}]")
        live.findViewById<View>(R.id.btn_live_leaderboard).performClick()
        val board = live.supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView()
        val rows = board.findViewById<RecyclerView>(R.id.leaderboard_recycler)
        HomeRobot.waitUntil { rows.adapter!!.itemCount == 2 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 4000)
        assertEquals("1. Ravi Kumar: 3", (rows.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())

        board.findViewById<View>(R.id.leaderboard_back).performClick()
        // The back button removes the panel's fragment, and the wait ends once live_panel is
        // empty.
        HomeRobot.waitUntil { live.supportFragmentManager.findFragmentById(R.id.live_panel) == null }
        assertEquals(null, live.supportFragmentManager.findFragmentById(R.id.live_panel))
    }

    @Test
    fun aTutorCountsTheStudentsOfAHybridClassAndEndsIt() {
        // A student screen is opened first, so there is one student in the room when the tutor
        // counts.
        val student = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { student.player != null }
        val live = openClass(AppConstants.UserType.TUTOR.value, "Live class", "Mr Rao", 1)
        HomeRobot.waitUntil { live.viewModel.hmsSessionStore != null }

        live.findViewById<View>(R.id.btn_live_head_count).performClick()
        HomeRobot.waitUntil { live.text(R.id.tv_live_status).isNotEmpty() }
        assertEquals("Students in the class: 1", live.text(R.id.tv_live_status))

        live.findViewById<View>(R.id.btn_live_end).performClick()
        HomeRobot.waitUntil { live.text(R.id.tv_live_status) == "The class has ended" }
        // Ending the class is expected to clear the SDK that HmsSdkManager holds.
        assertEquals(null, hms.HmsSdkManager.getHmsSdk())
    }

    @Test
    fun aStudentLeavingRatesTheClassAndTheSurveyIsSubmitted() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }

        // onBackPressed is deprecated, hence the suppression. Leaving must bring up the feedback
        // dialog before the screen finishes.
        @Suppress("DEPRECATION")
        live.onBackPressed()
        HomeRobot.waitUntil { live.supportFragmentManager.findFragmentByTag(LiveClassFeedbackDialog.getTag()) != null }
        val feedback = (live.supportFragmentManager.findFragmentByTag(LiveClassFeedbackDialog.getTag()) as LiveClassFeedbackDialog).getBinding()
        assertEquals("How was today's class?", feedback.tvRatingQuestion.text.toString())
        // A rating of 4 changes the follow-up title, which is checked before the feedback text is
        // typed.
        feedback.ratingBar.rating = 4f
        assertEquals("What could be better?", feedback.tvRatingTitle.text.toString())
        feedback.etRatingFeedback.setText("More worked examples")
        feedback.tvSubmit.performClick()
        HomeRobot.waitUntil { live.isFinishing }

        // The survey is stored under "41". Its answers are the rating as the text "4" and then the
        // typed feedback.
        val answers = HomeRobot.backend.live.surveyAnswers("41").single()["answers"].asJsonArray.map { it.asJsonObject["answerText"].asString }
        assertEquals(listOf("4", "More worked examples"), answers)
    }

    @Test
    fun aClassTheTutorHasNotStartedShowsTheServersError() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Scheduled class")

        // With the class not started, no player is made, and the server's error text appears as
        // the status instead.
        HomeRobot.waitUntil { live.text(R.id.tv_live_status).isNotEmpty() }

        assertEquals("The tutor has not started this class yet", live.text(R.id.tv_live_status))
        assertEquals(null, live.player)
    }

    /** A poll of the tutor's: a question with two options, the second correct, open for [seconds]. */
    private fun poll(seconds: Int) = """{"pollId":"p1","question":"What is 2 + 2?","kind":0,"correctAnswer":1,"duration":$seconds,""" +
        """"optionList":[{"index":0,"text":"3"},{"index":1,"text":"4"}]}"""

    /**
     * Measures and lays out the options on every call, so their view holders exist for each click
     * or check.
     */
    private fun LiveSessionActivity.pollOptions(): RecyclerView {
        val options = supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView().findViewById<RecyclerView>(R.id.options_recycler_view)
        options.measure(0, 0)
        options.layout(0, 0, 1000, 4000)
        return options
    }

    private fun LiveSessionActivity.openPoll(tutor: Peer, seconds: Int) {
        tutor.control(LiveSessionManager.CODE_POLL, true, poll(seconds))
        // The wait needs both the polls fragment in the panel and its two options bound.
        HomeRobot.waitUntil { supportFragmentManager.findFragmentById(R.id.live_panel) is PollsFragment && pollOptions().adapter?.itemCount == 2 }
    }

    /** The poll answers the tutor got, as JSON texts. */
    private fun Peer.pollAnswers() = messages.map { JsonParser.parseString(it.message).asJsonObject }
        .filter { it["requestCode"].asInt == LiveSessionManager.CODE_POLL_ANSWER }.map { it["message"].asString }

    @Test
    fun aStudentAnswersTheTutorsPollAndTheAnswerIsKeptAndSent() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }
        val tutor = peer("tutor", "Mr Rao", "1")

        live.openPoll(tutor, 30)
        val panel = live.supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView()
        assertEquals("Q. What is 2 + 2?", panel.findViewById<TextView>(R.id.question_tv).text.toString())
        assertEquals("Time left: 30 s", panel.findViewById<TextView>(R.id.portrait_timer_tv).text.toString())
        // Position 1 is option "4", which matches correctAnswer 1, so the answer is right.
        live.pollOptions().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tutor is expected to get two poll answers, and the last one carries selection 1 and
        // isCorrect 1.
        HomeRobot.waitUntil { tutor.pollAnswers().size == 2 }

        assertEquals("""{"selection":1,"pollId":"p1","isCorrect":1}""", tutor.pollAnswers().last())
        assertEquals(1, live.viewModel.getStudentPollResults()!!.pollOptionsList!!.single().selection)

        // The tutor's result of the poll shows the student's answer as right.
        tutor.control(LiveSessionManager.CODE_POLL, true, poll(0).replace("\"kind\":0", "\"kind\":1"))
        // poll(0) with kind switched to 1 sends the same poll as its result. The screen then shows
        // the result title, a correct-answer line and a count of 1.
        HomeRobot.waitUntil { live.text(R.id.poll_title_tv) == "Poll result" && live.text(R.id.yes_count_tv) == "1" }
        assertEquals(listOf("Poll result", "You got the correct answer", "1"),
            listOf(live.text(R.id.poll_title_tv), live.text(R.id.portrait_timer_tv), live.text(R.id.yes_count_tv)))
        assertEquals(1, live.viewModel.getStudentPollResults()!!.pollOptionsList!!.single().isCorrect())
    }

    @Test
    fun anAnswerAfterThePollsTimeIsOverIsRefused() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Live class")
        HomeRobot.waitUntil { live.player != null }
        val tutor = peer("tutor", "Mr Rao", "1")
        live.openPoll(tutor, 2)
        val timer = live.supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView().findViewById<TextView>(R.id.portrait_timer_tv)

        // Moves the clock 3 s, past the 2 s the poll allows, so the timer reaches "Time over".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        HomeRobot.waitUntil { timer.text == "Time over" }
        val option = live.pollOptions().findViewHolderForAdapterPosition(1)!!.itemView as RadioButton
        option.performClick()
        HomeRobot.waitUntil { true }

        assertEquals("Time over", timer.text.toString())
        assertFalse(option.isChecked)
        // The only answer the tutor gets is the timeout's, with selection -1 and isCorrect -1. The
        // late click adds no answer and leaves the option unchecked.
        assertEquals(listOf("""{"selection":-1,"pollId":"p1","isCorrect":-1}"""), tutor.pollAnswers())
        assertEquals(-1, live.viewModel.getStudentPollResults()!!.pollOptionsList!!.single().selection)
    }

    @Test
    fun aTutorsSettingsReachTheClassesStoreAndTheServer() {
        val live = openClass(AppConstants.UserType.TUTOR.value, "Live class", "Mr Rao", 1)
        HomeRobot.waitUntil { live.viewModel.hmsSessionStore != null }
        val student = peer("student", "Ravi Kumar", "21")

        live.findViewById<View>(R.id.btn_live_settings).performClick()
        val settings = live.supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView()
        // Each switch is clicked once. For the store to end with chat false, hr false and pc true,
        // chat and hand raise must start on and private chat must start off.
        listOf(R.id.switchNotificationSound, R.id.switchRepliesChat, R.id.switchHandRaiseRequest, R.id.switchPrivateChat)
            .forEach { settings.findViewById<View>(it).performClick() }
        // Spinner position 1 is expected to set HmsSdkManager's cameraType to 0.
        settings.findViewById<Spinner>(R.id.spinnerCamera).setSelection(1)
        settings.measure(0, 0)
        settings.layout(0, 0, 1000, 4000)
        HomeRobot.waitUntil { student.store["pc"] != null && hms.HmsSdkManager.cameraType == 0 }

        assertEquals(listOf(false, false, true), listOf("chat", "hr", "pc").map { student.store[it]!!.asBoolean })
        assertEquals("Students cannot send messages. Turn on to let them.", settings.findViewById<TextView>(R.id.tvRepliesChatDescription).text.toString())
        assertFalse(hms.HmsSdkManager.isAudioPreferred)
        assertEquals(0, hms.HmsSdkManager.cameraType)

        // Closing the panel is when the settings reach the server, under the "values" object of
        // class 501's metadata.
        settings.findViewById<View>(R.id.ivClose).performClick()
        HomeRobot.waitUntil { HomeRobot.backend.live.metadata(501).has("values") }
        assertEquals(null, live.supportFragmentManager.findFragmentById(R.id.live_panel))
        assertFalse(HomeRobot.backend.live.metadata(501)["values"].asJsonObject["chat"].asBoolean)
    }

    @Test
    fun aDemoStudentSeesTheCoursesCardAndItsOfferOpensTheCoursesPage() {
        val live = openClass(AppConstants.UserType.STUDENT.value, "Demo class")
        // The course button appears only on a demo, so the wait needs both the player and the
        // button.
        HomeRobot.waitUntil { live.player != null && live.visible(R.id.btn_live_course) }

        live.findViewById<View>(R.id.btn_live_course).performClick()
        val card = live.supportFragmentManager.findFragmentById(R.id.live_panel)!!.requireView()
        HomeRobot.waitUntil { card.findViewById<TextView>(R.id.tv_course_title).text.isNotEmpty() }
        assertEquals("Course 102", card.findViewById<TextView>(R.id.tv_course_title).text.toString())
        assertEquals("12 weeks", card.findViewById<TextView>(R.id.tv_duration_heading).text.toString())
        // The trial button closes the course card and opens the buy offer for the same course.
        card.findViewById<View>(R.id.trial_button).performClick()
        HomeRobot.waitUntil { live.supportFragmentManager.findFragmentByTag(BuyCourseLiveClassFragment.getTag())?.view != null }

        assertEquals(null, live.supportFragmentManager.findFragmentById(R.id.live_panel))
        val offer = live.supportFragmentManager.findFragmentByTag(BuyCourseLiveClassFragment.getTag())!!.requireView()
        assertEquals("Course 102", offer.findViewById<TextView>(R.id.tv_course_name).text.toString())
        offer.findViewById<View>(R.id.btn_buy_now).performClick()
        // Buy now sets purchasedFlow and starts the course page for course 102. Open course then
        // starts the same page again.
        assertTrue(LiveStateHolder.purchasedFlow.value)
        assertEquals(102, shadowOf(live).nextStartedActivity.getIntExtra(CourseOverviewFragment.PARAM_COURSE_ID, -1))
        offer.findViewById<View>(R.id.btn_open_course).performClick()
        assertEquals(102, shadowOf(live).nextStartedActivity.getIntExtra(CourseOverviewFragment.PARAM_COURSE_ID, -1))
    }
}
