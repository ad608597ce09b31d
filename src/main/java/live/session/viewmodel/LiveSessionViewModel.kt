/*
 * Drives a live class screen: it calls backend session endpoints (start, join, end, existing
 * session, course details, stream URL, student count) through DataManager, as RxJava chains held
 * in compositeDisposable or as viewModelScope coroutines, and republishes results through
 * LiveData, SingleLiveEvent and one StateFlow. One shared HMSMetaDataValues, sessionMetaData,
 * holds chat, private chat, hand raise, pin, blocked, camera and mic state; update* methods change
 * it and post it, tutor-only set*ToHMSStore methods write its fields to the HMS session store, and
 * postSMD sends it to the server. Chat, participants and timer ticks pass through the
 * LiveSessionManager singleton, whose event bus initLiveModEvent subscribes to once. initChat
 * reads sessionId, userName, batchName, sessionMode and isHmsSession, so set those before
 * initUserType or initChat runs.
 */
package live.session.viewmodel

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import base.BaseViewModelInterface
import chat.LiveSessionManager
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.antmedia.VideoQuality
import co.valmera.app.data.model.antmedia.createSessionRM.LivePurchasePopupModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.HMSStudentStats
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.hms.MetaDataStateFromDB
import co.valmera.app.data.model.hms.Peer
import co.valmera.app.data.model.hms.PinnedChatData
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlData
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.LiveCourseDetails
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.antmedia.ui.session.HandRaiseState
import co.valmera.app.ui.antmedia.ui.session.SessionDemoTracker
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import common.NetworkStateManager
import common.NetworkStateMonitor
import common.SingleLiveEvent
import config.AppConfig
import app.data.DataManager
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import events.CountEvent
import events.DisableChatEvent
import events.EnableChatEvent
import events.FeatureOffEvent
import events.FeatureOnEvent
import events.NoticeEvent
import events.SessionEndedEvent
import events.StageOffEvent
import events.StageOnEvent
import events.TimerState
import events.TimerTickEvent
import hms.HmsSdkManager
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.hms.stats.model.PlayerStatsModel
import live.hms.video.connection.stats.HMSLocalAudioStats
import live.hms.video.connection.stats.HMSLocalVideoStats
import live.hms.video.connection.stats.HMSRTCStatsReport
import live.hms.video.connection.stats.HMSRemoteAudioStats
import live.hms.video.connection.stats.HMSRemoteVideoStats
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.sessionstore.HmsSessionStore
import playback.PlaybackController
import app.util.VideoQualityUtils
import livesession.DeviceInfo
import livesession.EndSessionRequest
import livesession.JoinSessionRequest
import livesession.StartSessionRequest
import scheduler.SchedulerProvider
import app.ui.helpers.AppLogger
import utils.DateTimeUtils

/**
 * Takes a DataManager for REST calls, the token, user data and stored poll results; a
 * CompositeDisposable that collects every Rx subscription made here; a SchedulerProvider whose
 * io() runs requests and whose ui() delivers results; and a BaseView that receives this instance
 * at construction and handles the loading, error and retry calls forwarded to it.
 */
class LiveSessionViewModel @Inject constructor(
    application: Application,
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : AndroidViewModel(application), BaseViewModelInterface {

    companion object {
        private const val TAG = "LiveSessionActivity ViewModel"

        /**
         * Held in the companion. getEventLogger returns null until initLiveClass has run, and again
         * after onCleared.
         */
        private var analyticsLogger: ((String, Bundle) -> Unit)? = null

        /**
         * The stored lambda captures the view model that called initLiveClass, so code holding no
         * reference to it still reaches its logEvent; a second view model calling initLiveClass
         * replaces the first one's lambda.
         */
        fun getEventLogger(): ((String, Bundle) -> Unit)? = analyticsLogger
    }

    init {
        // Kotlin runs initializers in declaration order, so while bindViewModel runs, every
        // property declared below is still unset; the view may keep the reference but must not
        // read fields or LiveData inside that call.
        base.bindViewModel(this)
    }

    var currentBitrate = 6.0

    /**
     * Follows the private chat flag: updateCamMic copies pc from the tutor status (false for a
     * null status), and setPrivateChatToHMSStore sets it for tutors.
     */
    var isPCEnabled = true

    var currentIndex = -1

    /**
     * The one metadata object that every update* method mutates and posts. Observers receive this
     * same reference each time, so its fields can change after a post, and metaDataUpdateType
     * tells them which field the latest post was about.
     */
    val sessionMetaData: HMSMetaDataValues by lazy { HMSMetaDataValues() }

    /**
     * Filled piecemeal by the HLS and WebRTC stats methods, each of which overwrites only its own
     * fields and reposts this same object, so values from an earlier report stay until a later one
     * replaces them.
     */
    val studentStats: HMSStudentStats by lazy { HMSStudentStats() }

    private var userName = ""

    /**
     * Set by updateBlockedUserHmsSessionMetaData; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blockedUserName: String

    var blockedFlag = false

    var isBlocked = false
        private set

    /**
     * False until initUserType compares the stored user type with the tutor value; until then
     * every tutor-only store setter does nothing.
     */
    var isTutor = false
        private set

    /**
     * Passed to LiveSessionManager.initialize by initChat; updateSessionMode only affects later
     * initChat calls.
     */
    private var sessionMode = 1

    private val requestLive = MutableLiveData<Boolean>()

    /**
     * Tells observers of hostMetaDataLvE which field changed: 0 pin (updateStudentPinMetaData), 1
     * blocked list, 2 private chat, 3 mic, 4 camera, 5 hand raise, 6 chat. It is null until the
     * first such update.
     */
    var metaDataUpdateType: Int? = null
        private set

    private val mutableCameraStatus = SingleLiveEvent<Boolean>()
    private val mutableMicStatus = SingleLiveEvent<Boolean>()
    private val hostMetaDataLvE = MutableLiveData<HMSMetaDataValues>()
    private val mutableLocalVideo = MutableLiveData<HMSVideoTrack>()
    private val mutableRemoteVideo = MutableLiveData<HMSVideoTrack>()
    private val startLive = MutableLiveData<Boolean>()
    private val metaDataLiveData = MutableLiveData<HMSMetaDataValues>()
    private val tutorChatMetaData = MutableLiveData<HMSMetaDataValues>()
    private val tutorHandRaiseMetaData = MutableLiveData<HMSMetaDataValues>()
    private val tutorPinMetaData = MutableLiveData<HMSMetaDataValues>()
    private val studentMetaDataLiveData = MutableLiveData<HMSMetaDataValues>()
    private val studentStatsLiveData = MutableLiveData<HMSStudentStats>()
    private val liveStatus = MutableLiveData<Boolean>()
    private val leaderboardData = MutableLiveData<ArrayList<LeaderboardData>>()

    var isOnHold = false
        private set

    private var isFeatureActive = false

    /**
     * Created with the application context at construction. initNetworkState calls initialize on
     * it, and its chat state, set by EnableChatEvent and DisableChatEvent, is what sendChatStatus
     * broadcasts.
     */
    val networkStateMonitor = NetworkStateMonitor(getApplication<Application>().applicationContext)

    /**
     * Kept as a String for most requests. In V3 mode, joinSession converts it with toInt, which
     * throws NumberFormatException for a non-numeric value, and postSMD leaves it out of the body
     * while it is empty.
     */
    var sessionId = ""

    private var batchName = ""

    /**
     * Base for getElapsedTime. Left at 0, the elapsed time is the whole epoch offset, hundreds of
     * thousands of hours, so the formatter returns an empty string; call resetStartTime first.
     */
    private var startTime = 0L

    /**
     * One java.util.Timer for the lifetime of the view model. Once it is cancelled by stopTimer or
     * by its own task, it cannot schedule again, so startTimer works only before the first stop.
     */
    private val timer = Timer()

    /**
     * Polled by the timer task on each tick. Once it is true, the task sets that tick's text,
     * cancels the timer and still sends that tick's TimerTickEvent.
     */
    var isTimerStopped = false

    var isTimerRunning = false
        private set

    /**
     * Written from the Timer thread every second, not from the main thread.
     */
    val timerText = ObservableField<String>()

    var title = ""

    var isFullScreen = false

    /**
     * When true, initChat hands savedMessages back to LiveSessionManager and asks it to refresh
     * them.
     */
    private var restoreMessages = false

    var selectedPosition = -1

    var isHls = false

    var isRecording = false

    lateinit var hlsConfig: HMSHLSConfig

    var isWebRtcStudent = false

    var canRaiseHand = false

    var isTrial = false
        private set

    /**
     * Null until the screen assigns it. The set*ToHMSStore methods call it with ?., so their
     * writes are skipped without notice while it is null.
     */
    var hmsSessionStore: HmsSessionStore? = null

    var baseCourseId: Int? = null
        private set

    var isChatOpen = false

    var isPurchased = false
        private set

    var isClassEnded = false
        private set

    var isPollVisible = false
        private set

    var isChatVisible = false

    var isPipMode = false
        private set

    var isHandRaiseEnabled = true

    /**
     * While true, the 30 second check in initNetworkState does not flag the network as slow.
     */
    var isReconnecting = false

    var currentTrack: HMSTrack? = null

    var isCameraAllowed = true

    /**
     * The setter is renamed on the JVM because setSessionTag(String) below would otherwise clash
     * with it; setSessionTag posts to sessionTagEvent and leaves this property unchanged.
     */
    @set:JvmName("putSessionTag")
    var sessionTag = ""

    var isMicAllowed = false

    var viewCount = 0

    /**
     * updateChatStatusUI restores this into pc when a tutor turns chat back on without
     * privateChatAllowed; savePrivateChatPreference sets it.
     */
    var privateChatPreference = false

    var isWebRtcEnabled = false

    var isAudioOnly = false

    var isQualityChanged = false

    var isV3Session = false

    var isRejoin = false

    var isFirstLoad = false

    var isDualVideos = false

    private val eventCountLiveData = MutableLiveData<Int>()

    var isSpeakerOn = false

    var isTutorJoined = false

    /**
     * Sent in the start request body by getStartSessionParams, and filled from the student's
     * existing session response.
     */
    var streamKey = ""

    var isHost = false
        private set

    var networkStateManager: NetworkStateManager? = null
        private set

    /**
     * Gates SessionEndedEvent handling in initLiveModEvent; while it is false, that event does not
     * stop the timer.
     */
    var isEndEventEnabled = false

    var isStageOn = false
        private set

    var isReportOpen = false

    /**
     * Set after the event bus subscription is made, so repeated initChat calls do not subscribe a
     * second time.
     */
    private var isLiveModEventInitialized = false

    var isSettingsOpen = false

    var textAnimation = 0
        private set

    var courseDetails: LiveCourseDetails? = null

    var isHmsSession = false
        private set

    /**
     * When true, updateChatStatusUI and syncSessionStore force pc on, and postSMD sends it as the
     * first Peer field.
     */
    var privateChatAllowed = false

    private var appLogo: String? = null

    var videoTrack: HMSVideoTrack? = null

    var secondVideoTrack: HMSVideoTrack? = null

    var isScreenShareActive = false

    private val joinClassLiveData = MutableLiveData<JoinHMSSessionResponseModel>()
    private val joinHMSSessionV3ResponseLiveData = MutableLiveData<JoinHmsSessionResponseV3>()
    private val hmsStreamUrlResponse = MutableLiveData<HmsStreamUrlResponse>()
    private val studentCountResponseFormCloudData = MutableLiveData<HybridSessionStudentCount>()
    private val existingSessionData = MutableLiveData<GetExistingSessionResponseModel>()
    private val existingSessionDataV3 = MutableLiveData<GetExistingSessionV3ResponseModel>()
    private val errorMessageEvent = MutableLiveData<String>()
    /**
     * Starts as null, so observers get nothing until the delayed check in initNetworkState posts
     * true.
     */
    private val isNetworkSlow = MutableLiveData<Boolean?>(null)
    private val mEndClassResponseModel = MutableLiveData<EndLiveClassResponseModel>()
    private val sessionCourseDetails = MutableLiveData<LiveSessionCourseDetails>()
    private val statusLive = SingleLiveEvent<String>()
    private val errorResponseData = MutableLiveData<ErrorResponses>()
    private val handRaiseMessage = MutableLiveData<String>()
    private val remainingTimeLive = MutableLiveData<Long>()
    /**
     * Null until startLiveSession receives popup data; as a StateFlow it keeps the latest popup
     * for collectors that start later.
     */
    private val purchasePopup = MutableStateFlow<LivePurchasePopupModel?>(null)
    private val sessionTagEvent = SingleLiveEvent<String>()
    private val mutableCourseResponse = SingleLiveEvent<LiveCourseDetails>()
    private val actionEvent = SingleLiveEvent<Boolean>()
    private val mutateParticipantLive = MutableLiveData<RoomParticipants>()
    private val mutatePollLive = MutableLiveData<CreatedPollData>()
    private val mutatePollTimer = MutableLiveData<TimerState>()
    private val mutatePollSessionResults = MutableLiveData<OptionData>()
    private val pollStatusLiveData = MutableLiveData<Boolean>()
    private val pollVisibility = MutableLiveData<Boolean>()
    private val mutableStudentCountLd = MutableLiveData<Int>()
    private val mutablePollTagLd = MutableLiveData<String>()
    private val mutableParticipantCountLd = MutableLiveData<Int>()
    private val mutableChatStatusLive = MutableLiveData<Boolean>()
    private val mutableHandRaiseSelectionStatusLive = MutableLiveData<HandRaiseState>()

    /**
     * Filled from the player's track selector by applyVideoQuality; selectVideoQuality passes it
     * to VideoQualityUtils.addAutoQuality.
     */
    var videoQualities: ArrayList<VideoQuality> = ArrayList()

    private val savedMessages = ArrayList<Messages>()

    var pollSessionTag: String = ""

    var pollTagText: String = ""

    var submitPollDataList: ArrayList<SubmitPollData> = ArrayList()

    /**
     * Defaults to true and is overwritten only by the non-V3 join response; isStudentMetaDataReady
     * needs it to be false.
     */
    var isStudentSubscribed = true

    /**
     * Stays -1 until startLiveSession or getExistingSessionById copies the server's
     * promotedCourseId, which may itself be null.
     */
    var promotedCourseId: Int? = -1
        private set

    private val popupStatus = MutableLiveData<Boolean>()

    var liveShareUrl = ""

    /**
     * Null until setClickHouseLiveClassHandler runs; both getClickHouseLiveClassHandler and
     * clickHandler return it.
     */
    private var clickHouseHandler: SessionDemoTracker? = null

    var remainingTimeText = ""
        private set

    /**
     * Set by updateHandRaiseCounter; isHandRaiseLimitAvailable returns its negation.
     */
    private var isHandRaiseAccepted = false

    /**
     * Counts failed dualVideos store writes. With maxDualVideoRetries at 3, failures raise it to
     * 1, 2 and 3, each followed by a retry, and the fourth failure makes it 4, which stops the
     * retries: at most four attempts per run. Only a success sets it back to 0.
     */
    var dualVideoRetryCount = 0

    val maxDualVideoRetries = 3

    fun getMetaDataValues(): HMSMetaDataValues = sessionMetaData

    fun getMetaDataLiveData(): LiveData<HMSMetaDataValues> = metaDataLiveData

    fun selectVideoQuality(quality: String) {
        VideoQualityUtils.addAutoQuality(videoQualities, quality)
    }

    fun getHostMetaData(): LiveData<HMSMetaDataValues> = hostMetaDataLvE

    fun getPollStatus(): LiveData<Boolean> = pollStatusLiveData

    /**
     * Runs the request in viewModelScope. Only a successful response reaches
     * studentCountResponseFormCloudData; an unsuccessful one is only logged. Only IOException is
     * caught, so other exceptions are not handled here.
     */
    fun callGetStudentCountForHybridSession() {
        AppLogger.d(TAG, "callGetStudentCountForHybridSession: ")
        viewModelScope.launch {
            try {
                val response = dataManager.getHybridSessionStudentCount(dataManager.getToken(), sessionId)
                if (response.isSuccessful) {
                    AppLogger.d(TAG, "poll success: " + response.body()?.data?.activeStudents)
                    studentCountResponseFormCloudData.postValue(response.body())
                } else {
                    AppLogger.d(TAG, "poll fail: " + response.message())
                }
            } catch (e: IOException) {
                AppLogger.d(TAG, "poll fail: " + e.message)
            }
        }
    }

    fun getStudentMetaData(): LiveData<HMSMetaDataValues> = studentMetaDataLiveData

    fun getPollVisibilityLiveData(): LiveData<Boolean> = pollVisibility

    /**
     * Sets the base that getElapsedTime counts from; call it before startTimer so the clock starts
     * at 00.
     */
    fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun getHmsStudentStats(): LiveData<HMSStudentStats> = studentStatsLiveData

    fun getStatusLive(): SingleLiveEvent<String> = statusLive

    /**
     * postValue reaches observers later on the main thread, while canRaiseHand changes at once: it
     * is false only in HR_ACC and true for every other state.
     */
    fun setHandRaiseStatusLiveData(hrState: HandRaiseState) {
        mutableHandRaiseSelectionStatusLive.postValue(hrState)
        canRaiseHand = hrState != HandRaiseState.HR_ACC
    }

    fun initUserType() {
        // initChat runs after isTutor is set, so LiveSessionManager is initialized with the right
        // role.
        isTutor = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
        initChat()
    }

    fun updateStudentCount(stCount: Int) {
        // Uses setValue, so it must be called on the main thread.
        mutableStudentCountLd.value = stCount
    }

    /**
     * Builds the start request body. isExisting is added only when it equals "1": "1" gives
     * isExisting "1", streamKey and isAgora, while null, "" or "0" gives only streamKey and
     * isAgora. Gson stores a null isAgora as JSON null.
     */
    fun getStartSessionParams(isExisting: String?, isAgora: Int?): JsonObject {
        val data = JsonObject()
        if (!TextUtils.isEmpty(isExisting) && isExisting == "1") {
            data.addProperty("isExisting", isExisting)
        }
        data.addProperty("streamKey", streamKey)
        data.addProperty("isAgora", isAgora)
        // Logs a mask in place of the key.
        AppLogger.d(TAG, "Stream Key : ****")
        return data
    }

    /**
     * On success it copies the created session's fields into view model state and posts the
     * status. On failure it posts ErrorResponses with code 1; a non-Retrofit error leaves
     * throwable null, and toString on that null makes the message the text "null".
     */
    fun startLiveSession(sessionId: Int, isExisting: String?, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.startLiveSession(dataManager.getToken(), sessionId, getStartSessionParams(isExisting, isAgora))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    appLogo = model.createData.appLogo
                    model.createData.tutorLogo
                    title = model.createData.title
                    textAnimation = model.createData.isTextAnimationEnabled
                    // Any non-zero isTrial counts as a trial.
                    isTrial = model.createData.isTrial != 0
                    baseCourseId = model.createData.baseCourseId
                    promotedCourseId = model.createData.promotedCourseId
                    statusLive.postValue(model.status)
                    model.createData?.socialLinksWebsite?.let {
                        liveShareUrl = it.copyUrl.toString()
                    }
                    val popUpData = model.createData.popUpData
                    // Only when popup data came back: the remaining time is posted first, then the
                    // popup is published to purchasePopup.
                    if (popUpData != null) {
                        model.createData.remainingTime?.let {
                            remainingTimeLive.postValue(it.toLong())
                        }
                        purchasePopup.value = popUpData
                    }
                }, { error ->
                    val throwable = error as? RetrofitException
                    AppLogger.d(TAG, "ERROR: startLiveSession: ${throwable?.getErrorMessage()} ")
                    errorResponseData.postValue(ErrorResponses(throwable?.getErrorMessage().toString(), 1))
                })
        )
    }

    /**
     * Tutors only. Because && binds tighter than ||, pc is reset to privateChatAllowed when the
     * message's state differs from pc, or when private chat is allowed and the state differs from
     * it. Example: with pc false, message state true and allowed false, the first test holds, so
     * pc stays false and the metadata is posted again.
     */
    fun sendChatData(chat: SendNewMessage) {
        if (isTutor) {
            val pc = sessionMetaData.pc
            if (chat.privateChatState != pc || privateChatAllowed &&
                chat.privateChatState != privateChatAllowed
            ) {
                sessionMetaData.pc = privateChatAllowed
                hostMetaDataLvE.postValue(sessionMetaData)
            }
        }
    }

    fun getTutorChatMetaData(): LiveData<HMSMetaDataValues> = tutorChatMetaData

    /**
     * Before any hand raise state is posted, the value is null, which gives false.
     */
    fun isHandRaised(): Boolean =
        getHandRaiseStatusLiveData().value == HandRaiseState.HR_ACC ||
            getHandRaiseStatusLiveData().value == HandRaiseState.HR_REQ

    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun setSessionTag(tag: String) {
        sessionTagEvent.value = tag
    }

    fun getTutorHandRaiseMetaData(): LiveData<HMSMetaDataValues> = tutorHandRaiseMetaData

    fun getHmsStreamUrlResponse(): LiveData<HmsStreamUrlResponse> = hmsStreamUrlResponse

    /**
     * True when the student joined through the WebRTC role or WebRTC was enabled for the session.
     */
    fun isWebRtcMode(): Boolean = isWebRtcStudent || isWebRtcEnabled

    @SuppressLint("NullSafeMutableLiveData")
    fun endLiveSession(sessionId: Int, endTime: Int?, forAgora: Int?) {
        compositeDisposable.add(
            dataManager.endLiveSession(dataManager.getToken(), sessionId, endTime, getAgoraParams(forAgora))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    mEndClassResponseModel.postValue(model)
                }, { error ->
                    errorResponseData.postValue(ErrorResponses(error.message.toString(), 2))
                })
        )
    }

    fun getTutorPinMetaData(): LiveData<HMSMetaDataValues> = tutorPinMetaData

    /**
     * Serialises HmsStreamUrlData with Gson and parses it back, which turns the data class into a
     * JsonObject whose keys are that class's serialised field names.
     */
    private fun getHmsStreamUrlParams(sessionId: String, url: String): JsonObject {
        val data = HmsStreamUrlData(sessionId, url)
        val jsonString = Gson().toJson(data)
        return JsonParser.parseString(jsonString).asJsonObject
    }

    /**
     * Unlike startLiveSession, success only posts the status and sets textAnimation, which falls
     * back to 0 when the response has no data; failures post code 1 in the same way.
     */
    fun startLiveSessionV3(sessionsRequest: StartSessionRequest) {
        compositeDisposable.add(
            dataManager.startLiveSessionV3(dataManager.getToken(), sessionsRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    statusLive.postValue(response.status)
                    textAnimation = response.data?.isTextAnimation ?: 0
                }, { error ->
                    val throwable = error as? RetrofitException
                    AppLogger.d(TAG, "ERROR: startLiveSessionV3: ${throwable?.getErrorMessage()} ")
                    errorResponseData.postValue(ErrorResponses(throwable?.getErrorMessage().toString(), 1))
                })
        )
    }

    fun getHmsStudentRole(): HMSRole? {
        AppLogger.d(TAG, "getHmsStudentRole: ")
        // The role name depends on isWebRtcStudent. The result is the first SDK role with that
        // name, or null when the SDK, its roles or a matching role is absent.
        val roleName = if (isWebRtcStudent) "studentwebrtc" else "student"
        val role = HmsSdkManager.getHmsSdk()?.getRoles()?.filter { it.name == roleName }?.firstOrNull()
        AppLogger.d(TAG, "getHmsStudentRole: ${role?.name}")
        return role
    }

    /**
     * Returns the stored results only when their sessionId equals the current one, ignoring case;
     * results saved for another session, or no results, give null.
     */
    fun getStudentPollResults(): StudentPollResultsModel? {
        val model = dataManager.getStudentPollResults()
        return if (model?.sessionId.equals(sessionId, ignoreCase = true)) dataManager.getStudentPollResults() else null
    }

    fun isFeatureEnabled(): Boolean = dataManager.isFeatureEnabled()

    fun getStartLiveData(): LiveData<Boolean> = startLive

    @SuppressLint("NullSafeMutableLiveData")
    fun endLiveSessionV3(sessionsRequest: EndSessionRequest) {
        compositeDisposable.add(
            dataManager.endLiveSessionV3(dataManager.getToken(), sessionsRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    mEndClassResponseModel.postValue(model)
                }, {
                    mEndClassResponseModel.postValue(null)
                })
        )
    }

    fun getStudentCountDataFromCloud(): LiveData<HybridSessionStudentCount> = studentCountResponseFormCloudData

    fun getLiveStatus(): LiveData<Boolean> = liveStatus

    /**
     * Schedules a task on the Timer's own thread, first at once and then every 1000 ms. Each run
     * formats the elapsed time, writes it to timerText and sends a TimerTickEvent on the event
     * bus; initLiveModEvent receives that event but neither logs it nor acts on it.
     */
    fun startTimer() {
        isTimerRunning = true
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val time = getElapsedTime()
                timerText.set(time)
                if (isTimerStopped) {
                    timer.cancel()
                    timer.purge()
                }
                LiveSessionManager.getInstance().getEventBus().send(TimerTickEvent(time))
            }
        }, 0L, 1000L)
    }

    fun getAgoraParams(forAgora: Int?): JsonObject {
        val data = JsonObject()
        // Gson turns a null forAgora into a JSON null isAgora.
        data.addProperty("isAgora", forAgora)
        return data
    }

    fun getPollTagData(): LiveData<String> = mutablePollTagLd

    /**
     * remainingTimeText keeps the seconds as text even if the request fails; the response and any
     * error are only logged.
     */
    fun startNonPurchasedStudentTimer(remainingTime: Int, sessionId: Int) {
        remainingTimeText = remainingTime.toString()
        compositeDisposable.add(
            dataManager.startNonPurchasedStudentTimer(dataManager.getToken(), getTimerParams(remainingTime, sessionId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ startTimerSuccess ->
                    Success_startTimer(
                        startTimerSuccess
                    )
                }, { startTimerError -> Error_startTimer(startTimerError) })
        )
    }

    private fun Success_startTimer(response: BaseResponseModel) {
        AppLogger.d(TAG, "Success: startNonPurchasedStudentTimer: ${response.message}")
    }

    private fun Error_startTimer(error: Throwable) {
        // A non-Retrofit error leaves throwable null, so the log shows null.
        val throwable =
            if (error is RetrofitException) error else null
        AppLogger.d(TAG, "ERROR: startNonPurchasedStudentTimer: ${throwable?.getErrorMessage()} ")
    }

    fun applyVideoQuality(trackSelector: DefaultTrackSelector) {
        VideoQualityUtils.populateVideoQualities(getApplication<Application>().applicationContext, trackSelector, videoQualities)
    }

    fun getJoinClassLiveData(): LiveData<JoinHMSSessionResponseModel> = joinClassLiveData

    fun getChatStatusLive(): LiveData<Boolean> = mutableChatStatusLive

    fun getJoinHMSSessionV3ResponseLiveData(): LiveData<JoinHmsSessionResponseV3> =
        joinHMSSessionV3ResponseLiveData

    fun getLocalVideoDataResponse(): LiveData<HMSVideoTrack> = mutableLocalVideo

    // An isAgora value of 0 marks an HMS session
    fun setAgoraFlag(isAgora: Int?) {
        // A null isAgora also leaves it false.
        isHmsSession = isAgora == 0
    }

    /**
     * Splits the elapsed milliseconds into hours, minutes and seconds and pads single digits with
     * DecimalFormat("00"). Example: 3,725,000 ms gives 1 h with 125,000 ms left, then 2 min and 5
     * s, so "01 : 02: 05". From 100 hours on, the hours take three digits and an empty string is
     * returned.
     */
    fun getElapsedTime(): String {
        val elapsed = System.currentTimeMillis() - startTime
        val hours = (elapsed / 3600000).toInt()
        if (hours.toString().length > 2) {
            return ""
        }
        val remaining = elapsed - 3600000 * hours
        val minutes = remaining.toInt() / 60000
        val seconds = (remaining - 60000 * minutes).toInt() / 1000
        val formatter: NumberFormat = DecimalFormat("00")
        var secondsText = seconds.toString()
        var minutesText = minutes.toString()
        var hoursText = hours.toString()
        if (seconds.toString().length == 1) {
            secondsText = formatter.format(seconds)
        }
        if (minutes.toString().length == 1) {
            minutesText = formatter.format(minutes)
        }
        if (hours.toString().length == 1) {
            hoursText = formatter.format(hours)
        }
        return "$hoursText : $minutesText: $secondsText"
    }

    /**
     * Body for the non-V3 join: the current sessionId, title, role and userName, the user id as
     * text, an empty imageUrl, platform "android" and the org id as a number.
     */
    fun getJoinSessionParams(): JsonObject {
        val data = JsonObject()
        data.addProperty("sessionId", sessionId)
        data.addProperty("title", title)
        data.addProperty("isTutor", isTutor)
        data.addProperty("userId", dataManager.getUserId().toString())
        data.addProperty("name", userName)
        data.addProperty("imageUrl", "")
        data.addProperty("platform", "android")
        data.addProperty("orgId", AppConfig.getOrgId().toInt())
        return data
    }

    fun getHandRaiseStatusLiveData(): LiveData<HandRaiseState> = mutableHandRaiseSelectionStatusLive

    fun updateLiveStatus(z: Boolean) {
        liveStatus.postValue(z)
    }

    fun getLeaderboardLiveData(): LiveData<ArrayList<LeaderboardData>> = leaderboardData

    /**
     * Toggles one user in the blocked list: a listed id is removed and isBlocked becomes false,
     * while an unlisted id is added and isBlocked becomes true. Example: ["a"] with "a" gives []
     * and false; then "b" gives ["b"] and true. A null userName is stored as the text "null". The
     * whole list, not the change, is then written to the store, which only tutors do.
     */
    fun updateBlockedUserHmsSessionMetaData(userId: String, userName: String?) {
        blockedUserName = userName.toString()
        blockedFlag = true

        if (sessionMetaData.blocked?.contains(userId) == true) {
            sessionMetaData.blocked?.remove(userId)
            Log.i(
                TAG,
                "updateBlockedUserHmsSessionMetaData: RemovedId--> $userId :: ${sessionMetaData.blocked}"
            )
            isBlocked = false
        } else {
            Log.i(
                TAG,
                "updateBlockedUserHmsSessionMetaData: AddedId--> $userId :: ${sessionMetaData.blocked}"
            )
            isBlocked = true
            sessionMetaData.blocked?.add(userId)
        }

        sessionMetaData.blocked?.let { setBlockedUsersToHMSStore(it) }
    }

    fun getCameraStatus(): LiveData<Boolean> = mutableCameraStatus

    /**
     * Replaces the contents in place, so the list object stays the same, then posts with type 1.
     */
    fun updateBlockedUsers(blockedUsers: List<String>) {
        sessionMetaData.blocked?.clear()
        sessionMetaData.blocked?.addAll(blockedUsers)
        metaDataUpdateType = 1
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    fun getRequiredStudentCount(): LiveData<Int> = mutableStudentCountLd

    fun getExistingSession(
        sessionId: Int,
        isTutorSession: Boolean,
        isExisting: String?,
        status: Int,
        type: Int,
        title: String,
        isAgora: Int?,
        paramListModel: ParamList
    ) {
        // Tutors take the by-id path, and only for status -1 or 0; a tutor with any other status
        // gets no request.
        if (isTutorSession) {
            if (status == -1 || status == 0) {
                getExistingSessionById(sessionId, isAgora)
            }
        } else {
            compositeDisposable.add(
                dataManager.getExistingSession(dataManager.getToken(), getExistingSessionParams(sessionId, isExisting, isAgora))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ model ->
                        this.title = model.existingData.title
                        // !! throws when the response has no streamKey, before textAnimation,
                        // isTrial and baseCourseId are set and before anything is posted.
                        streamKey = model.existingData.streamKey!!
                        textAnimation = model.existingData.isTextAnimationEnabled
                        model.existingData.isLocalLogEnabled
                        isTrial = model.existingData.isTrial != 0
                        baseCourseId = model.existingData.baseCourseId
                        existingSessionData.postValue(model)
                    }, { error ->
                        val throwable = error as? RetrofitException
                        // A non-Retrofit error posts null to errorMessageEvent.
                        errorMessageEvent.postValue(throwable?.getErrorMessage())
                    })
            )
        }
    }

    fun getMicStatus(): LiveData<Boolean> = mutableMicStatus

    /**
     * Type 4 marks a camera change; the shared metadata is updated before it is posted.
     */
    fun updateCamStatusUIForStudent(z: Boolean) {
        Log.i(TAG, "updateCamStatusUIForStudent: $z")
        metaDataUpdateType = 4
        sessionMetaData.cam = z
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    fun getMessages(): ArrayList<Messages> = LiveSessionManager.getInstance().getMessages()

    /**
     * Mutes the local video track when z is false and unmutes it when z is true, records the
     * choice in HmsSdkManager and the metadata, notifies the UI and posts the whole metadata to
     * the server. The session store is written separately, by setTutorCameraStatusToHMSStore.
     */
    fun updateTutorCameraStatus(z: Boolean) {
        Log.i("LiveSessionActivity", "updateTutorCameraStatus: Tutor Camera status setting to $z")
        HmsSdkManager.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(!z)
        HmsSdkManager.setCameraEnabled(z)
        sessionMetaData.cam = z
        mutableCameraStatus.postValue(z)
        postSMD(sessionMetaData)
    }

    fun getClickHouseLiveClassHandler(): SessionDemoTracker? = clickHouseHandler

    /**
     * V3 sessions send a typed JoinSessionRequest with device details. Other sessions send the
     * JSON from getJoinSessionParams and also store isStudentSubscribed from the response. Errors
     * from either path post ErrorResponses with code 0.
     */
    fun joinSession(paramListModel: ParamList) {
        if (isV3Session) {
            val liveSessionId = sessionId.toInt()
            val entityName = paramListModel.entityName.toString()
            val rejoin = paramListModel.rejoin
            val request = JoinSessionRequest(entityName = entityName, rejoin = rejoin, sessionId = liveSessionId)
            val deviceInfo = DeviceInfo()
            // Brand and model joined by an underscore; for example, brand acme and model X1 give
            // "acme_X1".
            deviceInfo.deviceName = Build.BRAND + "_" + Build.MODEL
            deviceInfo.platform = "Mobile - Android"
            deviceInfo.osVersion = Build.VERSION.SDK_INT.toString()
            request.deviceInfo = deviceInfo
            compositeDisposable.add(
                dataManager.joinHmsSessionV3(dataManager.getToken(), request)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response ->
                        joinHMSSessionV3ResponseLiveData.postValue(response)
                    }, { error ->
                        val throwable = error as? RetrofitException
                        errorResponseData.postValue(ErrorResponses(throwable?.getErrorMessage().toString(), 0))
                    })
            )
        } else {
            compositeDisposable.add(
                dataManager.joinHmsSession(dataManager.getToken(), getJoinSessionParams())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ model ->
                        joinClassLiveData.postValue(model)
                        // Set right after the post; postValue delivers later on the main thread,
                        // so observers already see the new value.
                        isStudentSubscribed = model.data.isStudentSubscribed
                    }, { error ->
                        val throwable = error as? RetrofitException
                        errorResponseData.postValue(ErrorResponses(throwable?.getErrorMessage().toString(), 0))
                    })
            )
        }
    }

    /**
     * Tutors only, and only while hmsSessionStore is set; sessionStoreListener logs the result
     * under key "chat".
     */
    fun setChatStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            hmsSessionStore?.set(z, "chat", sessionStoreListener("chat", z))
        }
    }

    fun getSessionTagEvent(): SingleLiveEvent<String> = sessionTagEvent

    /**
     * Type 6. pc follows three rules: with privateChatAllowed it is true; otherwise, for tutors or
     * with forceUpdate, it becomes privateChatPreference when chat turns on and false when chat
     * turns off; a student without forceUpdate keeps pc as it was. Example: a tutor without
     * privateChatAllowed and with preference true gets pc true when chat turns on and false when
     * it turns off.
     */
    fun updateChatStatusUI(chatEnabled: Boolean, forceUpdate: Boolean = false) {
        metaDataUpdateType = 6
        sessionMetaData.chat = chatEnabled
        if (privateChatAllowed) {
            sessionMetaData.pc = true
        } else if (forceUpdate || isTutor) {
            if (chatEnabled) {
                sessionMetaData.pc = privateChatPreference
            } else {
                sessionMetaData.pc = false
            }
        }
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    fun updateUserName(sUserName: String) {
        userName = sUserName
    }

    /**
     * Sets isPurchased from the course's isPurchased flag (1 means bought) before posting the
     * details; failures post code 3.
     */
    fun getLiveSessionCourseDetails(liveClassId: Int) {
        compositeDisposable.add(
            dataManager.getLiveSessionCourseDetails(dataManager.getToken(), liveClassId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ details ->
                    isPurchased = details.data.course.metaData.isPurchased == 1
                    sessionCourseDetails.postValue(details)
                }, { error ->
                    val throwable = error as? RetrofitException
                    AppLogger.d(TAG, "ERROR: startLiveSession: ${throwable?.getErrorMessage()} ")
                    errorResponseData.postValue(ErrorResponses(throwable?.getErrorMessage().toString(), 3))
                })
        )
    }

    fun getMutableRemoteVideo(): MutableLiveData<HMSVideoTrack> = mutableRemoteVideo

    fun getMutableStartLive(): MutableLiveData<Boolean> = startLive

    fun updateHandRaiseCounter(z: Boolean) {
        Log.i(TAG, "updateHandRaiseCounter: handRaiseAccepted: $z")
        isHandRaiseAccepted = z
    }

    fun getNetworkState(): LiveData<Boolean?> = isNetworkSlow

    fun getMutableLocalVideo(): MutableLiveData<HMSVideoTrack> = mutableLocalVideo

    /**
     * Writes the state name with native "android" into the local peer's HMS metadata as JSON. Only
     * a student's local state follows, and only on success, through setHandRaiseStatusLiveData,
     * whose postValue works from whatever thread the callback uses. Failures are only logged, and
     * nothing happens when there is no SDK.
     */
    fun updateHandRaiseStatus(handRaiseStatus: HandRaiseState) {
        AppLogger.d(TAG, "updateHandRaiseStatus: handRaiseStatus: ${handRaiseStatus.name}")
        val metaDataToBeUpdated = HMSMetaData(
            handraiseStatus = handRaiseStatus.name,
            native = "android",
        )
        HmsSdkManager.getHmsSdk()?.let { hmsSdk ->
            val metadata = Gson().toJson(metaDataToBeUpdated)
            hmsSdk.changeMetadata(metadata, object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.d(TAG, "changeMetaData: onError: ")
                }

                override fun onSuccess() {
                    if (!isTutor) {
                        setHandRaiseStatusLiveData(handRaiseStatus)
                    }
                    AppLogger.d(TAG, "changed MetaData: onSuccess: ")
                }
            })
        }
    }

    fun getTimerParams(seconds: Int, sessionId: Int): JsonObject {
        val data = JsonObject()
        data.addProperty("remainingTime", seconds)
        data.addProperty("liveSessionId", sessionId)
        return data
    }

    /**
     * Raising always sends HR_REQ. Lowering reads the local peer's current metadata to pick the
     * withdrawal: HR_ACC becomes HR_REQ_ACC_WITHDRAW, HR_REQ becomes HR_REQ_WITHDRAW, and anything
     * else becomes HR_NONE. Unlike updateHandRaiseStatus, neither path changes the local hand
     * raise LiveData.
     */
    fun handRaiseRequest(isRaised: Boolean) {
        AppLogger.d(TAG, "handRaiseRequest: ")
        if (!isRaised) {
            val metadata = HmsSdkManager.getHmsSdk()?.getLocalPeer()?.metadata
            // Gson returns null for null metadata, and that case falls through to HR_NONE.
            val studentMetaData = GsonBuilder().create().fromJson(metadata, HmsStudentMetaData::class.java)
            Gson().toJson(HmsStudentMetaData(HandRaiseState.HR_NONE.name))
            var metaDataToBeUpdated = HMSMetaData(
                handraiseStatus = HandRaiseState.HR_NONE.name,
                native = "android",
            )
            if (studentMetaData?.handraiseStatus == HandRaiseState.HR_ACC.name) {
                metaDataToBeUpdated = HMSMetaData(
                    handraiseStatus = HandRaiseState.HR_REQ_ACC_WITHDRAW.name,
                    native = "android",
                )
                Gson().toJson(HmsStudentMetaData(HandRaiseState.HR_REQ_ACC_WITHDRAW.name))
            } else if (studentMetaData?.handraiseStatus == HandRaiseState.HR_REQ.name) {
                metaDataToBeUpdated = HMSMetaData(
                    handraiseStatus = HandRaiseState.HR_REQ_WITHDRAW.name,
                    native = "android",
                )
                Gson().toJson(HmsStudentMetaData(HandRaiseState.HR_REQ_WITHDRAW.name))
            }
            HmsSdkManager.getHmsSdk()?.let { hmsSdk ->
                val json = Gson().toJson(metaDataToBeUpdated)
                hmsSdk.changeMetadata(json, object : HMSActionResultListener {
                    override fun onError(error: HMSException) {
                        AppLogger.d(TAG, "handRaiseRequest: onError: ${error.message}")
                    }

                    override fun onSuccess() {
                        AppLogger.d(TAG, "handRaiseRequest: onSuccess: ")
                    }
                })
            }
        } else {
            val metaDataToBeUpdated = HMSMetaData(
                handraiseStatus = (if (isRaised) HandRaiseState.HR_REQ else HandRaiseState.HR_REQ_WITHDRAW).name,
                native = "android",
            )
            HmsSdkManager.getHmsSdk()?.let { hmsSdk ->
                val json = Gson().toJson(metaDataToBeUpdated)
                hmsSdk.changeMetadata(json, object : HMSActionResultListener {
                    override fun onError(error: HMSException) {
                        AppLogger.d(TAG, "handRaiseRequest: onError: ${error.message}")
                    }

                    override fun onSuccess() {
                        AppLogger.d(TAG, "handRaiseRequest: onSuccess: ")
                    }
                })
            }
        }
    }

    @Synchronized
    fun stopTimer() {
        isTimerStopped = true
        isTimerRunning = false
        timer.cancel()
        timer.purge()
        LiveSessionManager.getInstance().disconnect()
        networkStateManager?.stop()
        networkStateManager = null
    }

    fun setHandRaiseStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            hmsSessionStore?.set(z, "hr", sessionStoreListener("hr", z))
        }
    }

    /**
     * Posts the response body, which Retrofit leaves null for an unsuccessful response; only
     * IOException is caught.
     */
    fun hmsStreamUrl(sessionID: String, url: String) {
        viewModelScope.launch {
            try {
                val response = dataManager.getHmsStreamUrl(dataManager.getToken(), getHmsStreamUrlParams(sessionID, url))
                hmsStreamUrlResponse.postValue(response.body())
            } catch (e: IOException) {
                AppLogger.d(TAG, "hmsStreamUrl: ${e.message}")
            }
        }
    }

    /**
     * Adds user_id and phone to the caller's bundle, copies every bundle entry into Crashlytics
     * custom keys, writes a Crashlytics log line and logs the Analytics event. Both names get the
     * prefix liveSessionActivity_, so eventType join becomes liveSessionActivity_join.
     */
    fun logEvent(context: Context, eventType: String, bundle: Bundle) {
        bundle.putString("user_id", dataManager.getUserId().toString())
        bundle.putString("phone", dataManager.getUserPhone().toString())
        // Asks Crashlytics to send pending reports on every logged event.
        FirebaseCrashlytics.getInstance().sendUnsentReports()
        for (key in bundle.keySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, bundle.get(key).toString())
        }
        FirebaseCrashlytics.getInstance().log("liveSessionActivity_$eventType")
        FirebaseAnalytics.getInstance(context).logEvent("liveSessionActivity_$eventType", bundle)
    }

    /**
     * Type 5; it also keeps isHandRaiseEnabled in step with the metadata.
     */
    fun updateHandRaiseUI(enabled: Boolean) {
        metaDataUpdateType = 5
        sessionMetaData.hr = enabled
        isHandRaiseEnabled = enabled
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    override fun onCleared() {
        AppLogger.i(TAG, "OnCleared mainViewModel")
        // Drops the static lambda, which holds a view model, so the companion does not keep it
        // after clearing.
        analyticsLogger = null
        super.onCleared()
    }

    fun getActionEvent(): SingleLiveEvent<Boolean> = actionEvent

    fun initChat() {
        // Participants from any earlier initialization are cleared before the manager is
        // initialized again with the current fields.
        LiveSessionManager.getInstance().getParticipants().clear()
        LiveSessionManager.getInstance().initialize(
            sessionId, dataManager.getUserId(), AppConfig.getOrgId(), isTutor, sessionMode,
            userName, batchName, dataManager.getToken(), isHmsSession
        )
        if (restoreMessages) {
            LiveSessionManager.getInstance().setMessages(savedMessages)
            LiveSessionManager.getInstance().refreshMessages()
        }
        if (!isLiveModEventInitialized) {
            initLiveModEvent()
        }
    }

    fun setOptionData(optionData: OptionData) {
        mutatePollSessionResults.postValue(optionData)
    }

    fun updateIsDualVideosFlagInSessionStore() {
        if (isTutor) {
            AppLogger.d(TAG, "Entered if check inside updateIsDualVideosFlagInSessionStore")
            // Writes isDualVideos under key dualVideos; on failure it calls itself again until
            // dualVideoRetryCount exceeds maxDualVideoRetries.
            hmsSessionStore?.set(isDualVideos, "dualVideos", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.d(
                        TAG,
                        "Dual Videos Flag Post got failed for value: $isDualVideos with error message: ${error.message}"
                    )
                    dualVideoRetryCount = dualVideoRetryCount + 1
                    if (dualVideoRetryCount <= maxDualVideoRetries) {
                        updateIsDualVideosFlagInSessionStore()
                    }
                }

                override fun onSuccess() {
                    dualVideoRetryCount = 0
                    AppLogger.d(TAG, "Dual Videos Flag Posted Successfully for value: $isDualVideos")
                }
            })
        }
    }

    // Builds the view position id; the tutor's own tile shifts the student positions by one
    fun getViewPosition(position: Int, type: Int): String {
        // Examples for a tutor: type 1 at position 1 gives "0"; type 1 at 3 gives previous 2, so
        // 2*10+2 = "22"; another type at 3 gives "23"; any other case below position 2 gives "1".
        // For a student, position 3 gives "33", and 12 gives 120+2 = "122".
        return if (isTutor) {
            if (type == 1 && position == 1) {
                "0"
            } else if (type == 1 && position >= 2) {
                val previous = position - 1
                (previous * 10 + previous % 10).toString()
            } else if (position >= 2) {
                val previous = position - 1
                (previous * 10 + previous % 10 + 1).toString()
            } else {
                "1"
            }
        } else {
            (position * 10 + position % 10).toString()
        }
    }

    fun getMutateParticipantLiveData(): LiveData<RoomParticipants> = mutateParticipantLive

    fun initLiveClass() {
        AppLogger.d(TAG, "initLiveClass: ")
        // Every event passed to the lambda goes through logEvent with the application's static
        // context.
        analyticsLogger = { eventType, bundle ->
            logEvent(ValmeraApplication.context, eventType, bundle)
        }
    }

    fun updateRequestLive(z: Boolean) {
        requestLive.postValue(z)
    }

    fun updateLeaderboard(leaderboardData: ArrayList<LeaderboardData>) {
        this.leaderboardData.postValue(leaderboardData)
    }

    fun getPollResultsLiveData(): LiveData<CreatedPollData> = mutatePollLive

    /**
     * Observes the LiveSessionManager event bus on the ui scheduler, so handlers may use setValue.
     * Session end stops the timer only when isEndEventEnabled; count events feed
     * eventCountLiveData; feature and stage events toggle flags; EnableChatEvent and
     * DisableChatEvent update the chat monitor and status and add a local message;
     * ChatEnabledEvent and ChatDisabledEvent only set the manager's chat flag; NoticeEvent and
     * unmatched events do nothing. Errors are logged.
     */
    fun initLiveModEvent() {
        AppLogger.d(TAG, "initLiveModEvent()")
        compositeDisposable.add(
            LiveSessionManager.getInstance().getEventBus().toObservable()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ event ->
                    if (event !is TimerTickEvent) {
                        AppLogger.d(TAG, "initLiveModEvent $event")
                    }
                    when (event) {
                        is SessionEndedEvent -> {
                            if (isEndEventEnabled) {
                                stopTimer()
                                networkStateManager?.stop()
                            }
                        }
                        is CountEvent -> eventCountLiveData.postValue(event.count)
                        is FeatureOffEvent -> isFeatureActive = false
                        is FeatureOnEvent -> isFeatureActive = true
                        is StageOffEvent -> isStageOn = false
                        is StageOnEvent -> isStageOn = true
                        is EnableChatEvent -> {
                            networkStateMonitor.setChatState(true)
                            mutableChatStatusLive.value = true
                            val time = DateTimeUtils.formatDate(Date().time, DateTimeUtils.TIME_FORMAT)
                            val formattedTime = time ?: ""
                            val string = getApplication<Application>().applicationContext.resources
                                .getString(R.string.you_enabled_chat)
                            val senderId = LiveSessionManager.getInstance().getCurrentUserId()
                            // The local message carries this user's name, the localized text, the
                            // current time (empty if formatting gives null) and the current user
                            // id; the enable and disable messages differ only in their text and
                            // last flag.
                            val messages = Messages(userName, string, formattedTime, 98, senderId, true)
                            LiveSessionManager.getInstance().addMessage(messages)
                        }
                        is DisableChatEvent -> {
                            networkStateMonitor.setChatState(false)
                            mutableChatStatusLive.value = false
                            val time = DateTimeUtils.formatDate(Date().time, DateTimeUtils.TIME_FORMAT)
                            val formattedTime = time ?: ""
                            val string = getApplication<Application>().applicationContext.resources
                                .getString(R.string.you_disabled_chat)
                            val senderId = LiveSessionManager.getInstance().getCurrentUserId()
                            val messages = Messages(userName, string, formattedTime, 98, senderId, false)
                            LiveSessionManager.getInstance().addMessage(messages)
                        }
                        is NoticeEvent -> {
                        }
                        is ChatEnabledEvent -> LiveSessionManager.getInstance().setChatEnabled(true)
                        is ChatDisabledEvent -> LiveSessionManager.getInstance().setChatEnabled(false)
                    }
                }, { error ->
                    AppLogger.e(TAG, "Observer Error", error)
                })
        )
        isLiveModEventInitialized = true
    }

    fun postPollTag(tag: String) {
        mutablePollTagLd.value = tag
    }

    /**
     * Copies the tutor's status into sessionMetaData in place, keeping the shared object. With
     * noChats set, hr and chat are first forced false on the incoming object. Pin text and time
     * are copied only when sessionMetaData already has a pin, an incoming status without a pin
     * gives empty strings, and the blocked list is replaced. Nothing is posted. Example: noChats
     * true with hr true leaves hr and isHandRaiseEnabled false; a null status makes isPCEnabled
     * and isHandRaiseEnabled false and changes nothing else.
     */
    fun updateCamMic(mutableHmsTutorStatus: HMSMetaDataValues?) {
        this.isPCEnabled = mutableHmsTutorStatus != null && mutableHmsTutorStatus.pc

        if (mutableHmsTutorStatus != null) {
            val oldMetadata = sessionMetaData
            if (mutableHmsTutorStatus.noChats) {
                mutableHmsTutorStatus.hr = false
                mutableHmsTutorStatus.chat = false
            }

            oldMetadata.pin?.m = mutableHmsTutorStatus.pin?.m ?: ""
            oldMetadata.pin?.t = mutableHmsTutorStatus.pin?.t ?: ""
            oldMetadata.blocked?.clear()
            oldMetadata.blocked?.addAll(mutableHmsTutorStatus.blocked ?: ArrayList())

            oldMetadata.chat = mutableHmsTutorStatus.chat
            oldMetadata.pc = mutableHmsTutorStatus.pc
            oldMetadata.cam = mutableHmsTutorStatus.cam
            oldMetadata.mic = mutableHmsTutorStatus.mic
            oldMetadata.hr = mutableHmsTutorStatus.hr
        }

        isHandRaiseEnabled = mutableHmsTutorStatus != null && mutableHmsTutorStatus.hr
    }

    fun getEndLiveClassData(): LiveData<EndLiveClassResponseModel> = mEndClassResponseModel

    fun getPollResultBody(): LiveData<OptionData> = mutatePollSessionResults

    fun updatePopupStatus(z: Boolean) {
        popupStatus.postValue(z)
    }

    /**
     * Type 3 marks a mic change.
     */
    fun updateMicStatusUIForStudent(z: Boolean) {
        metaDataUpdateType = 3
        sessionMetaData.mic = z
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    fun getPollEventLiveData(): LiveData<TimerState> = mutatePollTimer

    fun setErrorMessage(msg: String) {
        errorMessageEvent.postValue(msg)
    }

    /**
     * Takes the same steps as updateTutorCameraStatus, for the audio track and the mic flag.
     */
    fun updateTutorMicStatus(z: Boolean) {
        Log.i("LiveSessionActivity", "updateTutorMicStatus: Tutor Mic status setting to $z")
        HmsSdkManager.getHmsSdk()?.getLocalPeer()?.audioTrack?.setMute(!z)
        HmsSdkManager.setMicEnabled(z)
        sessionMetaData.mic = z
        mutableMicStatus.postValue(z)
        postSMD(sessionMetaData)
    }

    fun getErrorMessage(): LiveData<String> = errorMessageEvent

    fun getRequestLiveDataResponse(): LiveData<Boolean> = requestLive

    /**
     * Creates and starts a new NetworkStateManager on each call, then checks once after 30
     * seconds. Slow is posted only if the manager still exists and reports disconnected, the class
     * has not ended and no reconnect is underway. After stopTimer the manager is null, so
     * isConnected == false fails and nothing is posted.
     */
    fun initNetworkState() {
        AppLogger.d(TAG, "initNetworkState")
        networkStateManager = NetworkStateManager()
        networkStateManager?.register(getApplication<Application>().applicationContext)
        networkStateMonitor.initialize()
        networkStateManager?.start()
        viewModelScope.launch {
            delay(30000L)
            if (networkStateManager?.isConnected == false && !isClassEnded && !isReconnecting) {
                isNetworkSlow.postValue(true)
            }
        }
    }

    fun setHandRaiseMessage(msg: String) {
        handRaiseMessage.postValue(msg)
    }

    fun updateParticipant(participant: RoomParticipants) {
        mutateParticipantLive.postValue(participant)
    }

    fun getHandRaiseMessage(): LiveData<String> = handRaiseMessage

    fun getPopupStatus(): LiveData<Boolean> = popupStatus

    /**
     * Runs on Dispatchers.IO. The body holds metadata, built from MetaDataStateFromDB(peer,
     * values), and sessionId, and goes to the V3 or the older endpoint according to isV3Session.
     * Peer turns flags into words: chat true, mic false and cam true give CHAT_ENABLED,
     * TUTOR_MIC_MUTED and TUTOR_VIDEO_ENABLED. Null values send nothing, and the response is not
     * checked.
     */
    fun postSMD(values: HMSMetaDataValues?) {
        AppLogger.d(TAG, "postSMD $values")
        if (values != null) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val data = JsonObject()
                    val peer = Peer(
                        privateChatAllowed,
                        if (values.chat) "CHAT_ENABLED" else "CHAT_DISABLED",
                        if (values.mic) "TUTOR_MIC_UNMUTED" else "TUTOR_MIC_MUTED",
                        if (values.cam) "TUTOR_VIDEO_ENABLED" else "TUTOR_VIDEO_DISABLED"
                    )
                    data.add(
                        "metadata",
                        JsonParser.parseString(Gson().toJson(MetaDataStateFromDB(peer, values))).asJsonObject
                    )
                    if (sessionId.isNotEmpty()) {
                        data.addProperty("sessionId", sessionId)
                    }
                    if (isV3Session) {
                        dataManager.postSessionMetaDataV3(dataManager.getToken(), data)
                    } else {
                        dataManager.postSessionMetaData(dataManager.getToken(), data)
                    }
                } catch (e: Exception) {
                    // failures while posting the metadata are ignored
                }
            }
        }
    }

    /**
     * Tutors only. The local pin gets the message and, for a non-empty message, the current time,
     * while an empty message blanks t locally. The store entry is PinnedChatData with the current
     * time in either case.
     */
    fun setPinnedMessageToHMSStore(pinnedMessage: String) {
        if (isTutor) {
            sessionMetaData.pin?.m = pinnedMessage
            val time = Date().time.toString()
            if (pinnedMessage.isNotEmpty()) {
                sessionMetaData.pin?.t = time
            } else {
                sessionMetaData.pin?.t = ""
            }
            val data = PinnedChatData(pinnedMessage, time)
            hmsSessionStore?.set(data, "pin", sessionStoreListener("pin", data))
        }
    }

    fun getErrorResponseData(): LiveData<ErrorResponses> = errorResponseData

    /**
     * Unlike getStartSessionParams, an isExisting of "1" is sent as isExistingSession with the
     * number 1; other values leave it out.
     */
    fun getExistingSessionParams(sessionId: Int, isExisting: String?, isAgora: Int?): JsonObject {
        val data = JsonObject()
        data.addProperty("liveSessionId", sessionId)
        if (!TextUtils.isEmpty(isExisting) && isExisting.equals("1")) {
            data.addProperty("isExistingSession", 1)
        }
        data.addProperty("isAgora", isAgora)
        return data
    }

    /**
     * Tutors only; the list is passed as given under key blocked.
     */
    fun setBlockedUsersToHMSStore(list: ArrayList<String>?) {
        if (isTutor) {
            hmsSessionStore?.set(list, "blocked", sessionStoreListener("blocked", list))
        }
    }

    /**
     * Applies a pin received from the store to the local metadata and posts it with type 0.
     */
    fun updateStudentPinMetaData(obj: PinnedChatData) {
        sessionMetaData.pin?.m = obj.m
        sessionMetaData.pin?.t = obj.t
        metaDataUpdateType = 0
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    /**
     * Used for tutors. It only updates promotedCourseId before posting to the same
     * existingSessionData the student path uses, and leaves title and streamKey as they were.
     */
    fun getExistingSessionById(sessionId: Int, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.getExistingSessionById(dataManager.getToken(), sessionId, isAgora)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    promotedCourseId = model.existingData.promotedCourseId
                    existingSessionData.postValue(model)
                }, { error ->
                    val throwable = error as? RetrofitException
                    errorMessageEvent.postValue(throwable?.getErrorMessage())
                })
        )
    }

    fun getEventCount(): LiveData<Int> = eventCountLiveData

    /**
     * Pushes the whole local metadata to the session store key by key: pin, pc (true whenever
     * privateChatAllowed is set), blocked, mic, cam, chat and hr. Each setter returns without
     * writing for a student or while hmsSessionStore is null; a metadata without a pin sends an
     * empty message.
     */
    fun syncSessionStore() {
        setPinnedMessageToHMSStore(sessionMetaData.pin?.m ?: "")
        setPrivateChatToHMSStore(if (privateChatAllowed) true else sessionMetaData.pc)
        setBlockedUsersToHMSStore(sessionMetaData.blocked ?: ArrayList())
        setTutorMicStatusToHMSStore(sessionMetaData.mic)
        setTutorCameraStatusToHMSStore(sessionMetaData.cam)
        setChatStatusToHMSStore(sessionMetaData.chat)
        setHandRaiseStatusToHMSStore(sessionMetaData.hr)
    }

    fun updateCreatedPoll(data: CreatedPollData?, z: Boolean) {
        // Sets the poll status first, then publishes the poll data, which may be null.
        updatePollStatus(z)
        mutatePollLive.postValue(data)
    }

    fun setPollVisibility(visible: Boolean) {
        isPollVisible = visible
        // Uses setValue, so it must run on the main thread; isPollVisible changes at once.
        pollVisibility.value = visible
    }

    fun updatePollStatus(z: Boolean) {
        pollStatusLiveData.postValue(z)
    }

    fun purchasePopupFlow(): StateFlow<LivePurchasePopupModel?> = purchasePopup

    fun setPlaybackEnabled(z: Boolean) {
        PlaybackController.setEnabled(z)
    }

    fun setPrivateChatToHMSStore(pc: Boolean) {
        if (isTutor) {
            // Tutors only; isPCEnabled changes even while hmsSessionStore is null.
            isPCEnabled = pc
            hmsSessionStore?.set(pc, "pc", sessionStoreListener("pc", pc))
        }
    }

    fun getExistingSessionV3(type: String?, liveSessionId: Int?, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.getExistingSessionV3(dataManager.getToken(), liveSessionId, type, isAgora)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    existingSessionDataV3.postValue(model)
                }, { error ->
                    val throwable = error as? RetrofitException
                    errorMessageEvent.postValue(throwable?.getErrorMessage())
                })
        )
    }

    fun getRemainingTime(): LiveData<Long> = remainingTimeLive

    fun checkIfStudentIsBlocked(userId: String?): Boolean {
        if (userId != null) {
            // A null userId or a null blocked list counts as not blocked.
            return (sessionMetaData.blocked ?: emptyList<String>()).contains(userId)
        }
        return false
    }

    fun sendChatStatus() {
        // Broadcasts the chat state that the monitor last recorded from EnableChatEvent or
        // DisableChatEvent.
        LiveSessionManager.getInstance().sendControlMessage(networkStateMonitor.getChatState(), LiveSessionManager.CODE_CHAT_STATUS, "")
    }

    fun sendStatusMessage(z: Boolean) {
        LiveSessionManager.getInstance().sendControlMessage(z, 108, "")
    }

    fun updatePrivateChatUIForStudent(z: Boolean) {
        metaDataUpdateType = 2
        // Type 2 marks a private chat change.
        sessionMetaData.pc = z
        hostMetaDataLvE.postValue(sessionMetaData)
    }

    /**
     * Divides the HLS player's average bitrate by 1024, shows negative values as 0, and formats
     * the result with two decimals in the default locale, unlike the WebRTC methods, which use
     * Locale.US. Example: 2,560,000 gives "2500.00", or "2500,00" in a locale with a decimal
     * comma. A frame rate of 0 or less is stored as null.
     */
    fun updateHlsPlayerStats(playerStats: PlayerStatsModel) {
        val averageBitrate = playerStats.videoInfo.averageBitrate.toFloat() / 1024
        val bitrate: Number = if (averageBitrate < 0.0f) 0.0 else averageBitrate
        val stats = studentStats
        stats.bitrate = String.format(Locale.getDefault(), "%.2f", bitrate)
        studentStats.bandwidthEstimate = playerStats.bandwidth.bandWidthEstimate.toString()
        studentStats.totalBytesLoaded = playerStats.bandwidth.totalBytesLoaded.toString()
        studentStats.bufferedDuration = playerStats.bufferedDuration.toString()
        studentStats.video_width = playerStats.videoInfo.videoWidth.toString()
        studentStats.video_height = playerStats.videoInfo.videoHeight.toString()
        studentStats.frame_rate = if (playerStats.videoInfo.frameRate > 0.0f) {
            playerStats.videoInfo.frameRate.toString()
        } else {
            null
        }
        studentStats.dropped_frames = playerStats.frameInfo.droppedFrameCount.toString()
        studentStats.distance_from_live_edge = playerStats.distanceFromLive.toString()
        studentStatsLiveData.postValue(studentStats)
    }

    /**
     * Merges one answer into the stored results. Results saved for another session are discarded
     * and a fresh list is started. Within the session, an answer with the same pollId replaces the
     * old one; otherwise it is appended. Example: [poll 5: A] plus poll 5: B gives [poll 5: B],
     * and adding poll 7 then gives two entries. The list is saved back under the current
     * sessionId, or null is saved when the stored model had no list.
     */
    fun updateStudentPollResults(selectedPollOption: SelectedPollOption) {
        val text = "OnLeaderboard selectedPollOption: $selectedPollOption"
        println(text)
        val model = dataManager.getStudentPollResults()
        val pollOptionsList: ArrayList<SelectedPollOption>? =
            if (model != null && dataManager.getStudentPollResults()?.sessionId.equals(sessionId, ignoreCase = true)) {
                dataManager.getStudentPollResults()?.pollOptionsList
            } else {
                dataManager.setStudentPollResults(null)
                ArrayList()
            }
        if (pollOptionsList != null) {
            val index = pollOptionsList.indexOfFirst { it.pollId == selectedPollOption.pollId }
            if (index != -1) {
                pollOptionsList[index] = selectedPollOption
            } else {
                pollOptionsList.add(selectedPollOption)
            }
        }
        dataManager.setStudentPollResults(
            if (pollOptionsList != null) StudentPollResultsModel(pollOptionsList, sessionId) else null
        )
    }

    val mutableCourseDetailsLiveData: SingleLiveEvent<LiveCourseDetails> get() = mutableCourseResponse

    fun getParticipants(): CopyOnWriteArrayList<RoomParticipants> {
        // Refreshes the participant count with setValue, so call it on the main thread, before
        // returning the manager's participant list.
        mutableParticipantCountLd.value = LiveSessionManager.getInstance().getParticipants().size
        return LiveSessionManager.getInstance().getParticipants()
    }

    /**
     * The preference is stored for everyone; the SDK's audio setting changes only for tutors.
     */
    fun setAudioPreference(z: Boolean) {
        dataManager.setAudioPreference(z)
        if (isTutor) {
            HmsSdkManager.updateAudioPreference(z)
        }
    }

    fun updatePollTimer(onPollTimerEvent: TimerState) {
        mutatePollTimer.postValue(onPollTimerEvent)
    }

    val courseDetailsLiveData: LiveData<LiveSessionCourseDetails> get() = sessionCourseDetails

    fun setSessionPreference(z: Boolean) {
        dataManager.setSessionPreference(z)
    }

    /**
     * Tutors get the same values object on three LiveData (chat, hand raise, pin); students get it
     * on one. Null values post nothing.
     */
    fun updateUiOnSessionStoreUpdated(values: HMSMetaDataValues?) {
        Log.i(TAG, "updateUiOnSessionStoreUpdated: $values")
        if (values != null) {
            if (isTutor) {
                tutorChatMetaData.postValue(values)
                tutorHandRaiseMetaData.postValue(values)
                tutorPinMetaData.postValue(values)
            } else {
                Log.i(TAG, "updateUiOnSessionStoreUpdated: POSTING LIVE DATA")
                studentMetaDataLiveData.postValue(values)
            }
        }
    }

    fun getExistingSessionData(): LiveData<GetExistingSessionResponseModel> = existingSessionData

    fun updateWebRtcLocalAudioData(audioStats: HMSLocalAudioStats) {
        Log.i("##", "updateWebRtcLocalAudioData: " + audioStats.bitrate)
        val stats = studentStats
        val bitrate = String.format(Locale.US, "%.2f", audioStats.bitrate)
        stats.bitrateA = bitrate.toDouble().toString()
        studentStatsLiveData.postValue(studentStats)
    }

    fun getExistingSessionDataV3(): LiveData<GetExistingSessionV3ResponseModel> = existingSessionDataV3

    /**
     * A resolution that is not reported gives "0" for width and height, and a frame rate that is
     * not reported gives "0"; the video bitrate is rounded to two decimals like the audio one.
     */
    fun updateWebRtcLocalVideoData(videoStats: HMSLocalVideoStats) {
        Log.i("##", "updateWebRtcLocalVideoData: $videoStats")
        val stats = studentStats
        stats.video_width = if (videoStats.resolution != null) {
            videoStats.resolution?.width.toString()
        } else {
            "0"
        }
        studentStats.video_height = if (videoStats.resolution != null) {
            videoStats.resolution?.height.toString()
        } else {
            "0"
        }
        studentStats.frame_rate = if (videoStats.frameRate != null) videoStats.frameRate.toString() else "0"
        val bitrate = String.format(Locale.US, "%.2f", videoStats.bitrate)
        studentStats.bitrateV = bitrate.toDouble().toString()
        studentStatsLiveData.postValue(studentStats)
    }

    fun getRequiredParticipantCount(): LiveData<Int> = mutableParticipantCountLd

    fun getRemoteVideoDataResponse(): LiveData<HMSVideoTrack> = mutableRemoteVideo

    fun isHandRaiseLimitAvailable(): Boolean {
        Log.i(TAG, "isHandRaiseLimitAvailable: ${!isHandRaiseAccepted}")

        return !isHandRaiseAccepted
    }

    fun setTutorCameraStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            Log.i("@@@", "setTutorCameraStatusToHMSStore: ")
            hmsSessionStore?.set(z, "cam", sessionStoreListener("cam", z))
        }
    }

    /**
     * Remote audio adds jitter ("0" when not reported) and packets lost to the rounded audio
     * bitrate.
     */
    fun updateWebRtcRemoteAudioData(audioStats: HMSRemoteAudioStats) {
        val stats = studentStats
        val bitrate = String.format(Locale.US, "%.2f", audioStats.bitrate)
        stats.bitrateA = bitrate.toDouble().toString()
        studentStats.jitterA = if (audioStats.jitter != null) audioStats.jitter.toString() else "0"
        studentStats.packetsLostA = audioStats.packetsLost.toString()
        studentStatsLiveData.postValue(studentStats)
    }

    fun updateBatchName(batchName: String) {
        this.batchName = batchName
    }

    fun setTutorMicStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            Log.i("##", "setTutorMicStatusToHMSStore: setting to $z")
            hmsSessionStore?.set(z, "mic", sessionStoreListener("mic", z))
        }
    }

    /**
     * Same as the local video stats, plus video jitter and packets lost.
     */
    fun updateWebRtcRemoteVideoData(videoStats: HMSRemoteVideoStats) {
        val stats = studentStats
        stats.video_width = if (videoStats.resolution != null) {
            videoStats.resolution?.width.toString()
        } else {
            "0"
        }
        studentStats.video_height = if (videoStats.resolution != null) {
            videoStats.resolution?.height.toString()
        } else {
            "0"
        }
        studentStats.frame_rate = if (videoStats.frameRate != null) videoStats.frameRate.toString() else "0"
        val bitrate = String.format(Locale.US, "%.2f", videoStats.bitrate)
        studentStats.bitrateV = bitrate.toDouble().toString()
        studentStats.jitterV = if (videoStats.jitter != null) videoStats.jitter.toString() else "0"
        studentStats.packetsLostV = videoStats.packetsLost.toString()
        studentStatsLiveData.postValue(studentStats)
    }

    fun updateRestoreMessages(restore: Boolean) {
        // Keeps the flag here for initChat and passes it to LiveSessionManager as well.
        restoreMessages = restore
        LiveSessionManager.getInstance().setRestoreMessages(restore)
    }

    fun updateWebRtcStats(webRtcStats: HMSRTCStatsReport) {
        // Only the combined packet loss is taken from the full report.
        studentStats.packetsLost = webRtcStats.combined.packetsLost.toString()
        studentStatsLiveData.postValue(studentStats)
    }

    fun setClickHouseLiveClassHandler(clickHouseLiveClassHandler: SessionDemoTracker) {
        clickHouseHandler = clickHouseLiveClassHandler
    }

    fun updateSessionMode(mode: Int) {
        sessionMode = mode
    }

    fun updateOverlayState(z: Boolean) {}

    /**
     * Posts to loadingLiveData and forwards to the bound BaseView.
     */
    override fun setLoading(isLoading: Boolean) {
        loadingLive.postValue(isLoading)
        base.setLoading(isLoading)
    }

    override fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    override fun getUserBaseModel(): UserBaseModel? = base.getUserBaseModel()

    fun updateQualityIndex(index: Int) {}

    fun updateLayoutMode(mode: Int) {}

    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?) {
        base.handleError(exception, bundle, apiTag)
    }

    fun updateFullScreenState(z: Boolean) {}

    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        base.onRetry(bundle, apiTag)
    }

    fun updateRecordingState(z: Boolean) {}

    private val userPresenceLiveData = MutableLiveData<Boolean>()
    private val loadingLive = MutableLiveData<Boolean>()

    /** Whether the class is loading something the panels wait for. */
    val loadingLiveData: LiveData<Boolean> get() = loadingLive

    /** Whether the user is in one of the class's panels (people, poll, leaderboard, course); false closes it. */
    @set:JvmName("putUserPresence")
    var userPresence: Boolean
        get() = userPresenceLiveData.value ?: false
        set(present) {
            // Uses setValue, so the setter must run on the main thread; the getter reads false
            // while nothing has been set.
            userPresenceLiveData.value = present
        }

    fun setUserPresence(present: Boolean) {
        userPresence = present
    }

    fun getUserPresenceLiveData(): LiveData<Boolean> = userPresenceLiveData

    /** A tutor acts on raised hands and blocks students. */
    fun isTutorHandRaised(): Boolean = isTutor

    /** The people panel asks again for the room's participants. */
    fun roomRetry(tag: String) {
        AppLogger.d(TAG, "roomRetry: $tag")
        // Called for its side effect: getParticipants refreshes the participant count, and the
        // returned list is dropped.
        getParticipants()
    }

    /** A student answering a poll sees the people without their count. */
    fun isStudentPollDone(): Boolean = !isTutor && isPollVisible

    /** A tutor's count of people leaves the tutor out. */
    fun shouldAdjustPeopleCount(): Boolean = isTutor

    /** [count] less [excluded], never below 0. */
    fun computeRemainderCode(count: Int, excluded: Int): Int = maxOf(count - excluded, 0)

    /** The demo's analytics, once the class is known to be a demo. */
    val clickHandler: SessionDemoTracker? get() = clickHouseHandler

    /** Whether the screen stands upright; a poll then shows its timer and results in its portrait header. */
    fun isPortraitMode(): Boolean =
        getApplication<Application>().resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /** Whether this student watches a demo of a course not bought: a poll then offers the course instead. */
    fun isStudentMetaDataReady(): Boolean = !isTutor && isTrial && !isPurchased && !isStudentSubscribed

    /**
     * Set by setPollResultsPending and returned by isPollActive.
     */
    private var isPollResultsPending = false

    /** Whether the poll's answers are closed (its time is over, its results pending). */
    fun setPollResultsPending(pending: Boolean) {
        isPollResultsPending = pending
    }

    /** While the poll's answers are closed, a tap leaves the selection as it is. */
    fun isPollActive(): Boolean = isPollResultsPending

    /** Keeps the student's answer to a poll and sends it to the tutors. */
    fun onLeaderboardOptionSelected(option: SelectedPollOption) {
        updateStudentPollResults(option)
        // Only students send the answer to tutors, as Gson JSON under CODE_POLL_ANSWER; tutors
        // only store it.
        if (!isTutor) LiveSessionManager.getInstance().sendToTutors(LiveSessionManager.CODE_POLL_ANSWER, Gson().toJson(option))
    }

    private val demoPollState = MutableLiveData<Boolean>()

    /** false: a demo student tapped a poll, which is for those who bought the course; the host offers it. */
    fun updateDemoPollState(open: Boolean) {
        // Uses setValue, so it must run on the main thread.
        demoPollState.value = open
    }

    fun getDemoPollState(): LiveData<Boolean> = demoPollState

    /** The tutor closed the settings panel ([tag]): the class's settings go to the server. */
    fun updateMetaDataForFragment(tag: String) {
        AppLogger.d(TAG, "updateMetaDataForFragment: $tag")
        // The tag is only logged; the whole metadata goes to the server through postSMD.
        postSMD(sessionMetaData)
    }

    /** Opens or closes the tutor's settings panel. */
    fun setSettingsVisible(visible: Boolean) {
        isSettingsOpen = visible
        // Also drives userPresence, so presence observers open or close with the panel.
        userPresence = visible
    }

    /** The camera the tutor picked: 1 the front one, 0 the back one. */
    fun setX0Value(cameraType: Int) = HmsSdkManager.setCameraType(cameraType)

    val isPollDisplayed: Boolean get() = isPollVisible

    /**
     * Delegates to setPrivateChatToHMSStore, so nothing happens for students.
     */
    fun updatePrivateChatStatus(enabled: Boolean) = setPrivateChatToHMSStore(enabled)

    /** Whether a student whose raised hand the tutor accepts may turn on their mic and camera. */
    fun setMicAndCamera(allowed: Boolean) {
        isMicAllowed = allowed
        isCameraAllowed = allowed
    }

    /** Whether students may raise their hands in this class. */
    fun updateHandRaiseStatus(allowed: Boolean) = setHandRaiseStatusToHMSStore(allowed)

    /** The tutor turns chat on or off for the class, and tells everyone. */
    fun setChatEnabled(enabled: Boolean) {
        // The store write is tutor-only, but the control message goes out for any caller.
        setChatStatusToHMSStore(enabled)
        LiveSessionManager.getInstance().sendControlMessage(enabled, LiveSessionManager.CODE_CHAT_STATUS, "")
    }

    /** The classes have no waiting room. */
    fun isWaitingRoomEnabled(): Boolean = false

    /** The tutor's private chat choice, which chat turned back on restores. */
    fun savePrivateChatPreference(preference: Boolean) {
        privateChatPreference = preference
    }

    /** Whether private chat is on. */
    val isPrivateChatOn: Boolean get() = sessionMetaData.pc

    /**
     * Shared by the store setters. It only logs success or failure with the given key and value,
     * so a failed write is neither retried nor reported to the UI.
     */
    private fun sessionStoreListener(key: String, value: Any?): HMSActionResultListener =
        object : HMSActionResultListener {
            override fun onError(error: HMSException) {
                AppLogger.d(TAG, "$key: onError: ${error.message}")
            }

            override fun onSuccess() {
                AppLogger.d(TAG, "$key: onSuccess: $value")
            }
        }
}
