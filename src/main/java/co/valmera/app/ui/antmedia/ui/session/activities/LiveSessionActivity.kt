/*
 * Runs a live class as a chain of view-model replies. The session lookup starts the session, the
 * start status triggers the join, and the join reply gives the room id (joined through the HMS
 * SDK) and, for a student, a stream URL that is resolved to a play URL and handed to the ExoPlayer
 * wrapper. roomListener passes room events on to LiveSessionManager and turns session-store keys
 * and peer metadata into view-model updates. The view model's host metadata then drives the chat
 * input, private-chat box, pinned line and hand-raise button. One main-looper Handler runs both
 * the demo countdown and the poll countdown at one tick per second, and panels are swapped into
 * live_panel. onDestroy stops the handler, the subscriptions, the player and the room connection.
 */
package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import app.feedback.LiveClassFeedbackDialog
import app.prefs.LiveStateHolder
import app.ui.buycourse.BuyCourseLiveClassFragment
import app.livechat.CourseDetailsFragment
import app.livechat.LeaderboardFragment
import app.livechat.LiveClassSettingsFragment
import app.livechat.PollsFragment
import app.livechat.RoomFragment
import app.util.LiveExoPlayer
import app.util.PlayerEventListener
import chat.LiveSessionManager
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.hms.PinnedChatData
import co.valmera.app.data.model.renleRel.LiveClassSurveyQuestionModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.antmedia.ui.session.HandRaiseState
import co.valmera.app.ui.antmedia.ui.session.SessionDemoTracker
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import events.NoticeEvent
import events.TimerState
import extensions.toVisibility
import hms.HmsSdkManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import javax.inject.Inject
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSPeerUpdate
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import live.session.viewmodel.LiveSessionViewModel
import scheduler.SchedulerProvider

/**
 * The live class: looks the session up, starts it (a tutor) or joins it (a student), joins its
 * room, plays its stream to a student, and shows the room's chat and panels. Every live fragment
 * shares this screen's LiveSessionViewModel.
 */
class LiveSessionActivity : BaseActivity(), PlayerEventListener, LiveClassFeedbackDialog.FeedbackCallback,
    BuyCourseLiveClassFragment.Callback {
    /**
     * Filled by activityComponent.inject in onCreate and null before that, which is why most reads
     * go through a safe call.
     */
    @Inject
    @JvmField
    var dataManager: DataManager? = null

    @Inject
    @JvmField
    var schedulerProvider: SchedulerProvider? = null

    /**
     * Holds the event-bus subscription from observeRoom and any survey submission. onDestroy
     * clears it.
     */
    @Inject
    @JvmField
    var disposableBag: CompositeDisposable? = null

    /**
     * Assigned in onCreate before the early return for a missing id, so onBackPressed and
     * onDestroy can still read it.
     */
    lateinit var viewModel: LiveSessionViewModel

    /** Plays the class to a student; null for a tutor and before the stream is known. */
    var player: LiveExoPlayer? = null
        /**
         * Only play creates the player. endDemo and onDestroy release it and set it back to null.
         */
        private set

    /**
     * Zero means the extra was missing or not a number. onCreate then stops early, and
     * onBackPressed falls back to the default behaviour.
     */
    private var liveSessionId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_session)
        // Injection has to come first: the view-model factory comes from activityComponent, and
        // dataManager is read a few lines below.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory())[LiveSessionViewModel::class.java]
        // The extra is a string, so "42" becomes 42, while null or "abc" becomes 0.
        liveSessionId = intent.getStringExtra(PARAM_LIVE_SESSION_ID)?.toIntOrNull() ?: 0
        // Returning here leaves every observer and click listener unset, so the screen only shows
        // the status text.
        if (liveSessionId == 0) {
            showStatus(getString(R.string.live_no_session))
            return
        }
        viewModel.sessionId = liveSessionId.toString()
        viewModel.setAgoraFlag(0)
        viewModel.updateUserName(dataManager?.getUserName().orEmpty())
        viewModel.updateBatchName(intent.getStringExtra(PARAM_BATCH_NAME).orEmpty())
        // setupPanels reads isTutor only once, when it sets the visibility of the tutor-only
        // buttons, so a later change of user type does not update them.
        viewModel.initUserType()
        // The observers are registered before the lookup below is sent, so the whole reply chain
        // is in place when the first answer arrives.
        observeSession()
        observeRoom()
        setupChat()
        setupPanels()
        viewModel.getExistingSession(liveSessionId, viewModel.isTutor, "1", 0, 0, "", 0, ParamList())
    }

    private fun observeSession() {
        // Every lookup reply sets the title, keeps the stream key when there is one, and calls
        // startLiveSession. A repeated reply therefore starts the session again.
        viewModel.getExistingSessionData().observe(this) { model ->
            findViewById<TextView>(R.id.tv_live_title).text = model.existingData.title
            model.existingData.streamKey?.let { viewModel.streamKey = it }
            viewModel.startLiveSession(liveSessionId, "1", 0)
        }
        // The start-status reply triggers the join, after the start time has been reset.
        viewModel.getStatusLive().observe(this) {
            viewModel.resetStartTime()
            viewModel.joinSession(ParamList(viewModel.title, false))
        }
        // If the join reply has no room id, this reply does nothing else: no stream URL is
        // requested and no demo starts.
        viewModel.getJoinClassLiveData().observe(this) { model ->
            joinRoom(model.data.roomId ?: return@observe)
            // Only a student plays the stream. A tutor never gets a player.
            if (!viewModel.isTutor) model.data.streamUrl?.let { viewModel.hmsStreamUrl(viewModel.sessionId, it) }
            if (!viewModel.isTutor && viewModel.isTrial) startDemo()
        }
        viewModel.getHmsStreamUrlResponse().observe(this) { response ->
            val url = response?.data?.url ?: return@observe showStatus(getString(R.string.live_no_session))
            play(url, response.data.streamType)
        }
        viewModel.getErrorMessage().observe(this) { showStatus(it) }
        viewModel.getErrorResponseData().observe(this) { showStatus(it.message) }
        // Each remaining-time value restarts the countdown. Removing the pending tick before
        // posting keeps a single demoTick chain running.
        viewModel.getRemainingTime().observe(this) { seconds ->
            demoLeft = seconds.toInt()
            demoClock.removeCallbacks(demoTick)
            demoClock.post(demoTick)
        }
    }

    private val demoClock = Handler(Looper.getMainLooper())
    private var demoLeft = 0

    /**
     * A demo's countdown for a student who has not bought the course: the time left goes to the
     * server every ten seconds, and at zero the demo ends unless the student has bought the course.
     */
    private val demoTick = object : Runnable {
        override fun run() {
            // The report comes before the zero check, so it also fires at zero. For example,
            // starting at 25 the reports go out at 20, 10 and 0. A negative start never reports,
            // because -3 % 10 is -3, and it ends at once.
            if (demoLeft % 10 == 0) viewModel.startNonPurchasedStudentTimer(demoLeft, liveSessionId)
            // Ending does not re-post, so the chain stops at zero.
            if (demoLeft <= 0) return endDemo()
            // The count goes down by one per posted second: 25 reaches 0 about 25 seconds later.
            demoLeft--
            demoClock.postDelayed(this, 1000L)
        }
    }

    /**
     * A demo class: its course card (which also tells whether the student bought the course since),
     * and the demo's analytics for a student who has not bought it.
     */
    private fun startDemo() {
        // Requests the course card. The same request is repeated from setupPanels whenever the
        // course-details LiveData emits.
        viewModel.getLiveSessionCourseDetails(liveSessionId)
        findViewById<View>(R.id.btn_live_course).visibility = View.VISIBLE
        // The tracker gets the purchased-or-subscribed state as it is at this moment.
        viewModel.setClickHouseLiveClassHandler(SessionDemoTracker(this, viewModel.sessionId, viewModel.promotedCourseId.toString(),
            viewModel.isPurchased || viewModel.isStudentSubscribed, viewModel.isTrial))
        viewModel.clickHandler?.trackDemoJoined()
    }

    /** The sheet that offers the demo's course; once the demo's time is over it cannot be closed. */
    private fun showPromo(isTimeOver: Boolean, entrypoint: SessionDemoTracker.DemoPurchaseEntrypoint?) {
        entrypoint?.let { viewModel.clickHandler?.trackPurchaseModalOpen(it, viewModel.remainingTimeText) }
        (supportFragmentManager.findFragmentByTag(BuyCourseLiveClassFragment.getTag()) as? DialogFragment)?.dismissAllowingStateLoss()
        BuyCourseLiveClassFragment.newInstance(isTimeOver).also { it.setCallback(this) }
            .show(supportFragmentManager, BuyCourseLiveClassFragment.getTag())
    }

    /** The student went on to the course from the demo's sheet: the home asks for their details again when it shows. */
    override fun onActionPerformed() {
        LiveStateHolder.purchasedFlow.value = true
    }

    private fun endDemo() {
        // A student who has bought or subscribed keeps the class. The countdown simply stops,
        // because demoTick does not re-post after calling endDemo.
        if (viewModel.isPurchased || viewModel.isStudentSubscribed) return
        // Playback is disabled before the player is released and the room is left, and the chat
        // input is hidden, so only the status text and the sheet remain.
        viewModel.setPlaybackEnabled(false)
        player?.releasePlayer()
        player = null
        LiveSessionManager.getInstance().disconnect()
        findViewById<View>(R.id.live_chat_input).visibility = View.GONE
        showStatus(getString(R.string.live_demo_over))
        showPromo(true, SessionDemoTracker.DemoPurchaseEntrypoint.TIMES_UP)
    }

    /** Joins the class's room as a tutor, or as a student in the student role. */
    private fun joinRoom(roomId: String) {
        // The SDK is fetched or created first, so its session store can be kept after the join.
        val sdk = HmsSdkManager.getOrCreateSdk()
        // A student without a student role returns here and never joins the room.
        val role = if (viewModel.isTutor) HMSRole(LiveSessionManager.TUTOR_ROLE) else viewModel.getHmsStudentRole() ?: return
        HmsSdkManager.join(roomId, dataManager?.getUserName().orEmpty(), dataManager?.getUserId().toString(), role, roomListener)
        viewModel.hmsSessionStore = sdk.getSessionStore()
    }

    private val roomListener = object : HMSUpdateListener {
        // The store values present at join time go through the same path as later changes, so
        // settings made before this user joined also take effect.
        override fun onJoin(peers: List<HMSPeer>, sessionStore: Map<String, JsonElement>) {
            LiveSessionManager.getInstance().onJoin(peers, sessionStore)
            sessionStore.forEach { (key, value) -> applyStoreValue(key, value) }
        }

        override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
            LiveSessionManager.getInstance().onPeerUpdate(type, peer)
            // Only metadata changes carry the hand-raise state. Other peer updates stop after
            // LiveSessionManager has seen them.
            if (type != HMSPeerUpdate.METADATA_CHANGED) return
            // The handraiseStatus string must match an enum name exactly: "HR_ACC" maps to HR_ACC.
            // Unknown, missing or unparsable metadata is ignored.
            val state = gson.fromJson(peer.metadata, HmsStudentMetaData::class.java)?.handraiseStatus
                ?.let { name -> HandRaiseState.values().firstOrNull { it.name == name } } ?: return
            // This user's own hand raise updates the view model's hand-raise LiveData. For any
            // other peer, the matching participant entry is refreshed instead.
            if (peer == HmsSdkManager.getHmsSdk()?.getLocalPeer()) {
                viewModel.setHandRaiseStatusLiveData(state)
            } else {
                LiveSessionManager.getInstance().getParticipants().firstOrNull { it.hmsPeer == peer }
                    ?.let { viewModel.updateParticipant(it) }
            }
        }

        override fun onMessageReceived(message: live.hms.video.sdk.models.HMSMessage) {
            LiveSessionManager.getInstance().onMessageReceived(message)
        }

        override fun onSessionStoreChanged(key: String, value: JsonElement?) {
            applyStoreValue(key, value)
        }
    }

    /** A tutor's setting from the room's session store, handed to the view model. */
    private fun applyStoreValue(key: String, value: JsonElement?) {
        // A removed or JSON-null key changes nothing, and keys not listed below are ignored.
        if (value == null || value.isJsonNull) return
        when (key) {
            "chat" -> viewModel.updateChatStatusUI(value.asBoolean)
            "pc" -> viewModel.updatePrivateChatUIForStudent(value.asBoolean)
            "hr" -> viewModel.updateHandRaiseUI(value.asBoolean)
            "mic" -> viewModel.updateMicStatusUIForStudent(value.asBoolean)
            "cam" -> viewModel.updateCamStatusUIForStudent(value.asBoolean)
            "pin" -> viewModel.updateStudentPinMetaData(gson.fromJson(value, PinnedChatData::class.java))
            "blocked" -> viewModel.updateBlockedUsers(value.asJsonArray.map { it.asString })
        }
    }

    /** The tutor's settings and the student's own hand raise, as the screen shows them. */
    private fun observeRoom() {
        viewModel.getHostMetaData().observe(this) { values ->
            val canChat = viewModel.isTutor ||
                (values.chat && !viewModel.checkIfStudentIsBlocked(dataManager?.getUserId().toString()))
            findViewById<View>(R.id.live_chat_input).visibility = canChat.toVisibility()
            // The private-chat checkbox appears only for a student, and only when the tutor allows
            // private chat.
            findViewById<View>(R.id.cb_live_private).visibility = (!viewModel.isTutor && values.pc).toVisibility()
            findViewById<TextView>(R.id.tv_live_pinned).apply {
                text = values.pin?.m
                // The pinned line is hidden whenever the pin or its text is missing or empty.
                visibility = (!values.pin?.m.isNullOrEmpty()).toVisibility()
            }
            findViewById<View>(R.id.btn_live_hand_raise).visibility =
                (!viewModel.isTutor && viewModel.isHandRaiseEnabled).toVisibility()
        }
        viewModel.getHandRaiseStatusLiveData().observe(this) { state ->
            findViewById<Button>(R.id.btn_live_hand_raise).setText(
                if (viewModel.isHandRaised()) R.string.live_withdraw_hand else R.string.live_raise_hand
            )
            // Only acceptance and rejection produce a message, and that message reaches the screen
            // through the hand-raise message observer.
            when (state) {
                HandRaiseState.HR_ACC -> viewModel.setHandRaiseMessage(getString(R.string.live_hand_accepted))
                HandRaiseState.HR_REQ_REJ -> viewModel.setHandRaiseMessage(getString(R.string.live_hand_rejected))
                else -> {}
            }
        }
        viewModel.getHandRaiseMessage().observe(this) { showStatus(it) }
        findViewById<View>(R.id.btn_live_hand_raise).setOnClickListener {
            // Each press asks for the opposite of the current hand-raise state.
            viewModel.handRaiseRequest(!viewModel.isHandRaised())
        }
        // The subscription lasts until onDestroy clears the bag. Events are observed on the main
        // thread because the handler touches the view model and fragments.
        disposableBag?.add(
            LiveSessionManager.getInstance().getEventBus().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    // A tutor's answer to this student's raised hand.
                    if (event is NoticeEvent && event.requestCode == LiveSessionManager.CODE_HAND_RAISE && !viewModel.isTutor) {
                        viewModel.updateHandRaiseStatus(if (event.isAllowed) HandRaiseState.HR_ACC else HandRaiseState.HR_REQ_REJ)
                    }
                    if (event is NoticeEvent && event.requestCode == LiveSessionManager.CODE_LEADERBOARD) {
                        // Leaderboard notices apply to both roles and are parsed into a list
                        // through leaderboardType.
                        viewModel.updateLeaderboard(gson.fromJson(event.message, leaderboardType))
                    }
                    if (event is NoticeEvent && event.requestCode == LiveSessionManager.CODE_POLL && !viewModel.isTutor) {
                        // Only a student opens polls from the bus.
                        startPoll(gson.fromJson(event.message, CreatedPollData::class.java))
                    }
                }
        )
    }

    /** The chat: the messages, and sending one unless chat is off or the student is blocked. */
    private fun setupChat() {
        // The adapter reads lines from the activity's view model, so it is an inner class that
        // lives only as long as this screen.
        val adapter = ChatAdapter()
        findViewById<RecyclerView>(R.id.rv_live_chat).apply {
            layoutManager = LinearLayoutManager(this@LiveSessionActivity)
            this.adapter = adapter
        }
        // Each emission replaces the whole list of chat lines.
        LiveSessionManager.getInstance().getMessagesLiveData().observe(this) { adapter.submit(it) }
        findViewById<View>(R.id.btn_live_send).setOnClickListener {
            val input = findViewById<EditText>(R.id.et_live_chat)
            val text = input.text.toString().trim()
            // Input that is blank after trimming is ignored, and the text is left in the box.
            if (text.isEmpty()) return@setOnClickListener
            // The blocked check runs for every user id, not just students.
            if (viewModel.checkIfStudentIsBlocked(dataManager?.getUserId().toString())) {
                return@setOnClickListener showStatus(getString(R.string.live_chat_blocked))
            }
            // Chat being switched off only stops students.
            if (!viewModel.isTutor && !viewModel.getMetaDataValues().chat) {
                return@setOnClickListener showStatus(getString(R.string.live_chat_off))
            }
            val message = SendNewMessage(text, findViewById<CheckBox>(R.id.cb_live_private).isChecked)
            // The view model is given the message before the SDK sends it.
            viewModel.sendChatData(message)
            LiveSessionManager.getInstance().sendMessage(message.text, message.privateChatState, object : HMSActionResultListener {
                // The input is cleared only on success. After an error the text stays for another
                // try.
                override fun onSuccess() = input.setText("")

                override fun onError(error: HMSException) = showStatus(error.message)
            })
        }
    }

    /**
     * The room's panels, shown over the chat (the people, the leaderboard, a tutor's settings; a panel
     * closes itself through userPresence), and a tutor's head count of a hybrid class and end of the class.
     */
    private fun setupPanels() {
        findViewById<View>(R.id.btn_live_people).setOnClickListener { showPanel(RoomFragment.create()) }
        findViewById<View>(R.id.btn_live_leaderboard).setOnClickListener { showPanel(LeaderboardFragment.newInstance()) }
        findViewById<View>(R.id.btn_live_course).setOnClickListener { showPanel(CourseDetailsFragment.newInstance()) }
        // The course card's tag opens the sheet as a manual click, never as time over.
        viewModel.getPollTagData().observe(this) { tag ->
            if (tag == TAG_TRIAL_COURSE) showPromo(false, SessionDemoTracker.DemoPurchaseEntrypoint.MANUAL_CLICK)
        }
        // When the demo poll closes, the sheet opens without a purchase-modal tracking event.
        viewModel.getDemoPollState().observe(this) { open -> if (!open) showPromo(false, null) }
        // Every emission asks for the course card again, which refreshes the purchased state.
        viewModel.mutableCourseDetailsLiveData.observe(this) { viewModel.getLiveSessionCourseDetails(liveSessionId) }
        // These three visibilities are set once, from isTutor as it is when the panels are set up.
        findViewById<View>(R.id.btn_live_head_count).visibility = viewModel.isTutor.toVisibility()
        findViewById<View>(R.id.btn_live_end).visibility = viewModel.isTutor.toVisibility()
        findViewById<View>(R.id.btn_live_settings).visibility = viewModel.isTutor.toVisibility()
        findViewById<View>(R.id.btn_live_settings).setOnClickListener {
            val values = viewModel.getMetaDataValues()
            showPanel(LiveClassSettingsFragment.newInstance(values.chat, HmsSdkManager.isAudioPreferred, true, false, true,
                values.hr, HmsSdkManager.cameraType, false))
            // Flags the settings panel as visible once it has been shown.
            viewModel.setSettingsVisible(true)
        }
        findViewById<View>(R.id.btn_live_head_count).setOnClickListener { viewModel.callGetStudentCountForHybridSession() }
        findViewById<View>(R.id.btn_live_end).setOnClickListener { viewModel.endLiveSession(liveSessionId, null, 0) }
        viewModel.getStudentCountDataFromCloud().observe(this) {
            // A missing count shows as 0.
            showStatus(getString(R.string.live_head_count_value, it.data?.activeStudents ?: 0))
        }
        viewModel.getEndLiveClassData().observe(this) { ended ->
            viewModel.stopTimer()
            showStatus(ended?.message)
        }
        viewModel.getUserPresenceLiveData().observe(this) { present ->
            if (!present) supportFragmentManager.findFragmentById(R.id.live_panel)?.let {
                // commitNow removes the panel at once, so the next showPanel or poll check sees
                // live_panel empty.
                supportFragmentManager.beginTransaction().remove(it).commitNow()
            }
        }
    }

    private var pollLeft = 0

    /**
     * A poll the tutor started (or its result), shown over the chat with its countdown. A poll panel
     * shown takes it from the view model; a new one opens once the poll posted there has landed, else
     * it would show the last poll first.
     */
    private fun startPoll(poll: CreatedPollData) {
        // The poll is stored before any panel opens, so the panel reads the new poll when it
        // starts.
        viewModel.updateCreatedPoll(poll, true)
        // An open polls panel is not replaced. The post to the main-looper handler runs later, as
        // its own message.
        if (supportFragmentManager.findFragmentById(R.id.live_panel) !is PollsFragment) demoClock.post { showPanel(PollsFragment.newInstance()) }
        // A missing duration becomes 0, so the first tick finishes the poll straight away.
        pollLeft = poll.duration ?: 0
        // Removing the pending tick first means a new poll restarts the countdown instead of
        // running a second one beside it.
        demoClock.removeCallbacks(pollTick)
        demoClock.post(pollTick)
    }

    /** The poll's seconds left, each second, until its time is over and it takes no more answers. */
    private val pollTick = object : Runnable {
        override fun run() {
            if (pollLeft <= 0) {
                // Results are marked pending before the Finished state is sent.
                viewModel.setPollResultsPending(true)
                return viewModel.updatePollTimer(TimerState.Finished)
            }
            // For a 30-second poll the ticks are Tick(30000) down to Tick(1000), then Finished one
            // second later.
            viewModel.updatePollTimer(TimerState.Tick(pollLeft * 1000L))
            pollLeft--
            demoClock.postDelayed(this, 1000L)
        }
    }

    private fun showPanel(panel: Fragment) {
        // Presence is set to true before the panel is added, and a later false from the view model
        // removes the panel again.
        viewModel.userPresence = true
        // commitNow makes the panel findable at once, which startPoll relies on when it checks for
        // an open polls panel.
        supportFragmentManager.beginTransaction().replace(R.id.live_panel, panel).commitNow()
    }

    /** The chat's lines; a tutor pins one with a long press. */
    private inner class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var lines: List<Messages> = emptyList()

        fun submit(messages: List<Messages>) {
            // The list is copied into a new ArrayList, so later changes to the given list don't
            // reach lines without a notify.
            lines = ArrayList(messages)
            // Every line is redrawn, because the adapter keeps no per-item identity.
            notifyDataSetChanged()
        }

        override fun getItemCount() = lines.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_live_chat, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val line = lines[position]
            (holder.itemView as TextView).text =
                if (line.type == LiveSessionManager.TYPE_MESSAGE) "${line.name}: ${line.text}" else line.text
            holder.itemView.setOnLongClickListener {
                if (viewModel.isTutor && line.type == LiveSessionManager.TYPE_MESSAGE) viewModel.setPinnedMessageToHMSStore(line.text.orEmpty())
                // Returning isTutor consumes the long press only for a tutor. For a student it
                // passes through.
                viewModel.isTutor
            }
        }
    }

    private fun play(url: String, streamType: String?) {
        // An existing player is reused and initialised again. Otherwise a new one is created and
        // kept.
        val livePlayer = player ?: LiveExoPlayer(this).also { player = it }
        livePlayer.initPlayer()
        livePlayer.setListener(this)
        livePlayer.getExoPlayer().setVideoSurfaceView(findViewById<SurfaceView>(R.id.live_player_surface))
        // A stream without a type is played as HLS.
        livePlayer.streamType = streamType ?: LiveExoPlayer.STREAM_TYPE_HLS
        livePlayer.preparePlayer(url)
    }

    /** A student leaving is asked for feedback on the class when a survey is active. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A tutor, or a screen with no session, takes the default back action.
        if (viewModel.isTutor || liveSessionId == 0) return super.onBackPressed()
        lifecycleScope.launch {
            // Any exception while fetching the survey counts as no survey, so the screen just
            // finishes.
            val survey = try {
                dataManager?.getLiveClassSurvey(dataManager?.getAccessToken(), 1)?.body()?.data
            } catch (e: Exception) {
                null
            }
            val questions = survey?.questions
            // With no survey id or no questions, the screen finishes at once. Otherwise it stays
            // open under the dialog until the feedback is submitted.
            if (survey?.surveyId == null || questions.isNullOrEmpty()) return@launch finish()
            LiveClassFeedbackDialog.newInstance(survey.surveyId, questions).also { it.setCallback(this@LiveSessionActivity) }
                .show(supportFragmentManager, LiveClassFeedbackDialog.getTag())
        }
    }

    override fun onFeedbackSubmitted(surveyId: String, questionModels: ArrayList<LiveClassSurveyQuestionModel>) {
        val body = JsonObject()
        // The body pairs the numeric session id with the answers serialised by Gson.
        body.addProperty("liveSessionId", liveSessionId)
        body.add("answers", gson.toJsonTree(questionModels))
        disposableBag?.add(
            dataManager!!.submitSurvey(dataManager?.getAccessToken(), surveyId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish() }, { showStatus((it as? RetrofitException)?.getErrorMessage()) })
        )
    }

    private fun showStatus(message: String?) {
        // The same text goes to the status line and to a toast. A null message clears the status
        // line.
        findViewById<TextView>(R.id.tv_live_status).text = message
        showToast(message)
    }

    override fun onDestroy() {
        // Removing every callback stops both countdowns and any poll panel that was posted but not
        // yet shown.
        demoClock.removeCallbacksAndMessages(null)
        // Clearing disposes the subscriptions but leaves the bag usable.
        disposableBag?.clear()
        player?.releasePlayer()
        player = null
        LiveSessionManager.getInstance().disconnect()
        super.onDestroy()
    }

    override fun onVideoDecoderError(eventTime: AnalyticsListener.EventTime?, exception: Exception) {
        // Video and audio decoder failures are both reported through the player's
        // reportAudioError, with the same arguments.
        player?.reportAudioError(exception, true, true, 0, true)
    }

    override fun onAudioDecoderError(eventTime: AnalyticsListener.EventTime?, exception: Exception) {
        player?.reportAudioError(exception, true, true, 0, true)
    }

    override fun onSeekCompleted() {}

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    override fun onPlaybackError(error: PlaybackException) {
        (error as? androidx.media3.exoplayer.ExoPlaybackException)?.let { player?.reportError(it, true, true, 0, true) }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    companion object {
        private val gson = Gson()
        /**
         * The TypeToken keeps the generic type, so Gson builds an ArrayList of LeaderboardData
         * instead of raw maps.
         */
        private val leaderboardType = object : TypeToken<ArrayList<LeaderboardData>>() {}.type
        const val PARAM_LIVE_SESSION_ID = "PARAM_LIVE_SESSION_ID"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
        /** The tag the course card posts when the student asks to buy the course. */
        private const val TAG_TRIAL_COURSE = "@@TrialCourseLiveClass"

        @JvmStatic
        fun createIntent(context: Context, liveSessionId: String?): Intent =
            Intent(context, LiveSessionActivity::class.java).putExtra(PARAM_LIVE_SESSION_ID, liveSessionId)
    }
}
