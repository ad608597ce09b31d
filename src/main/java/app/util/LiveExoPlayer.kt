/*
 * Wraps a Media3 ExoPlayer for live video. initPlayer builds the player with adaptive track
 * selection, a custom load control, and this object as its media source factory. preparePlayer
 * then picks an HLS or DASH source by streamType and starts playback, and the thin delegates
 * forward controls to the same player instance. setListener forwards player and analytics
 * callbacks to a PlayerEventListener. reportError and reportAudioError collect failure details
 * into a map for AnalyticsTracker and ErrorLogger.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Clock
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.R
import analytics.AnalyticsTracker
import app.analytics.ExoErrorType
import app.ui.helpers.AppLogger
import app.ui.helpers.ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

/**
 * Passed to ExoPlayer.Builder as its MediaSource.Factory, so the player uses createMediaSource
 * here for items set as MediaItem rather than as a prebuilt source.
 */
class LiveExoPlayer(val context: Context): Player.Listener, MediaSource.Factory {

    /**
     * Only initPlayer and seekAndPreparePlayer check initialization; every other delegate throws
     * UninitializedPropertyAccessException if initPlayer has not run yet.
     */
    lateinit var simpleExoplayer: ExoPlayer
    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit
     * getDataSourceFactory() method below.
     */
    @get:JvmName("lazyDataSourceFactory")
    private val dataSourceFactory: DataSource.Factory by lazy {
        // Built once on first use and then shared by the DASH, HLS and default source factories,
        // with no extra transfer listener.
        DefaultDataSourceFactory(
            context,
            null,
            DefaultHttpDataSource.Factory()
        )
    }
    /**
     * Only the exact value "HLS" selects HLS in preparePlayer; any other string falls through to
     * DASH.
     */
    var streamType = STREAM_TYPE_HLS
    private lateinit var trackSelector: DefaultTrackSelector

    fun initPlayer() {
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val videoTrackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(context, videoTrackSelectionFactory)

        // Target buffer is 30000 * 1000 = 30,000,000 bytes, but because time thresholds take
        // priority, the buffer duration limits decide when loading stops.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setTargetBufferBytes(30000 * 1000)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        // A second initPlayer call releases the old instance; anything that grabbed it through
        // getExoPlayer, and listeners added by setListener, stay on the released player.
        if (::simpleExoplayer.isInitialized) {
            AppLogger.warn("LiveSessionActivity", "Exo Player was already init releasing it")
            simpleExoplayer.release()
        }
        simpleExoplayer = ExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context),
            this,
            trackSelector,
            loadControl,
            bandwidthMeter,
            DefaultAnalyticsCollector(Clock.DEFAULT)
        )
            .setSeekBackIncrementMs(TEN_SEC) // 10 seconds
            .setSeekForwardIncrementMs(TEN_SEC) // 10 seconds
            .build()
        // EXACT makes seeks land on the requested position instead of a nearby sync point, at the
        // cost of slower seeks.
        simpleExoplayer.setSeekParameters(SeekParameters.EXACT)
    }

    fun buildDashMediaSource(uri: Uri): DashMediaSource {
        AppLogger.debug("LiveSessionActivity", "buildDashMediaSource: ")
        val mediaItem = MediaItem.Builder().apply {
            setUri(uri)
            // A maximum live offset of 0 ms keeps the player's target offset at the live edge.
            setLiveMaxOffsetMs(0)
        }.build()
        return DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    /**
     * Uses the same shared data source factory, so items set by MediaItem load through the same
     * HTTP stack as the prebuilt HLS and DASH sources.
     */
    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        return DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
    }

    fun buildHlsMediaSource(uri: Uri): HlsMediaSource {
        AppLogger.debug("LiveSessionActivity", "buildHLSMediaSource: ")
        val mediaItem = MediaItem.Builder().apply {
            setUri(uri)
            setLiveMaxOffsetMs(0)
        }.build()
        return HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(mediaItem)
    }

    /**
     * The streamType parameter here is an Int and shadows the String field of the same name.
     */
    fun reportError(
        error:ExoPlaybackException,
        forceToast:Boolean,
        isLive:Boolean,
        streamType:Int?,
        streamingMode:Boolean?
    ) {
            AppLogger.debug("LiveSessionActivity","reportError")

        if(forceToast) {
            // The toast code is "10" followed by the error type, so a renderer error (type 1)
            // shows "101" and a source error (type 0) shows "100".
            context.getString(R.string.label_error_live_error, "10${error.type}").also {
                showToast(it)
            }
        }

        val data = HashMap<String, Any>()
        data["class_started"] = isLive
        // A null streamType is recorded as -1 so the key is always present; hms_streaming_state is
        // added only when streamingMode is non-null.
        data["is_agora"] = streamType ?: -1
        streamingMode?.let {  data["hms_streaming_state"] =  it }

        // The full stack trace travels as a JSON object under "exception" rather than as a bare
        // string.
        Log.getStackTraceString(error).let { stackTrace ->
            JSONObject().put("stackTrace", stackTrace).let {
                    data["exception"] = it
                    AppLogger.debug("LiveSessionActivity","2. stackTrace: $stackTrace")

            }
        }


        // Each branch reads only the typed accessor that matches error.type, since the other
        // accessors throw for a different type; a type outside these four leaves error_type,
        // ex_msg and ex_c_msg unset.
        when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                data["error_type"] = ExoErrorType.EXO_ERR_TYPE_SOURCE.name
                // A null message or a missing cause becomes the literal text "null" through
                // toString.
                data["ex_msg"] = error.sourceException.message.toString()
                data["ex_c_msg"] = error.sourceException.cause?.message.toString()
            }
            ExoPlaybackException.TYPE_RENDERER -> {
                data["error_type"] = ExoErrorType.EXO_ERR_TYPE_RENDERER.name
                data["ex_msg"] = error.rendererException.message.toString()
                data["ex_c_msg"] = error.rendererException.cause?.message.toString()
            }
            ExoPlaybackException.TYPE_UNEXPECTED -> {
                data["error_type"] = ExoErrorType.EXO_ERR_TYPE_UNEXPECTED.name
                data["ex_msg"] = error.unexpectedException.message.toString()
                data["ex_c_msg"] = error.unexpectedException.cause?.message.toString()
            }
            ExoPlaybackException.TYPE_REMOTE -> {
                data["error_type"] = ExoErrorType.EXO_ERR_TYPE_REMOTE.name
                data["ex_msg"] = error.message.toString()
                data["ex_c_msg"] = error.cause?.message.toString()
            }
        }
        // The event is logged before the exception goes to ErrorLogger, under the same
        // "live_error" name that reportAudioError uses.
        AnalyticsTracker.logEvent("live_error", data, context)

        ErrorLogger.logException(error)
    }

    /**
     * Accepts a null error; the message fields then become the text "null".
     */
    fun reportAudioError(error:Exception?, forceToast:Boolean, isLive:Boolean, streamType:Int?, streamingMode:Boolean?){
        if(forceToast) {
            context.getString(R.string.label_audio_error_live_error).also {
                showToast(it)
            }
        }

        val data = HashMap<String, Any>()
        data["class_started"] = isLive
        data["is_agora"] = streamType ?: -1
        streamingMode?.let {  data["hms_streaming_state"] =  it }

        Log.getStackTraceString(error).let {
            JSONObject().put("stackTrace", it).let {
                data["exception"] = it
            }
        }

        // Unlike reportError, this stores the enum constant itself instead of its name.
        data["error_type"] = ExoErrorType.EXO_ERR_TYPE_AUDIO
        data["ex_msg"] = error?.message.toString()
        data["ex_c_msg"] = error?.cause?.message.toString()

        AnalyticsTracker.logEvent("live_error", data, context)

        ErrorLogger.logException(error)
    }

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory = DefaultMediaSourceFactory(context)
    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory = DefaultMediaSourceFactory(context)

    override fun getSupportedTypes(): IntArray = intArrayOf()

    /**
     * Needs initPlayer first; with playWhenReady set after prepare, playback starts as soon as
     * enough is buffered.
     */
    fun preparePlayer(videoUrl: String) {

        AppLogger.debug("LiveSessionActivity","preparePlayer: videoUrl: $videoUrl")

        val uri = Uri.parse(videoUrl)
        val mediaSource = when (streamType) {
            STREAM_TYPE_HLS -> buildHlsMediaSource(uri)
            else -> buildDashMediaSource(uri)
        }

        simpleExoplayer.setMediaSource(mediaSource)
        simpleExoplayer.prepare()
        simpleExoplayer.playWhenReady = true
    }

    fun seekAndPreparePlayer(lifecycleScope: CoroutineScope, isLive: Boolean, shouldSeek: Boolean) {
        // Returns silently before initPlayer instead of throwing.
        if(!::simpleExoplayer.isInitialized){return}

        // Runs on the main dispatcher because the player must be used from the thread it was built
        // on.
        lifecycleScope.launch(Dispatchers.Main) {
            if (isLive) {
                // With shouldSeek true, playback re-seeks to where it already is; otherwise it
                // jumps to duration, the end of the current window.
                simpleExoplayer.seekTo(if (shouldSeek) simpleExoplayer.currentPosition else simpleExoplayer.duration)
            } else {
                // For non-live content this advances to the next item and its default start before
                // prepare is called again.
                simpleExoplayer.seekToNextMediaItem()
                simpleExoplayer.seekToDefaultPosition()
            }
            // Calling prepare again lets a player that stopped on an error start loading again
            // from the new position.
            simpleExoplayer.prepare()
        }

    }

    /**
     * seekForward and seekBack move by TEN_SEC, the increment set in initPlayer.
     */
    fun seekForward(){ simpleExoplayer.seekForward()}
    fun seekBack(){ simpleExoplayer.seekBack()}
    fun play(){ simpleExoplayer.play()}
    fun pause(){ simpleExoplayer.pause()}
    fun setSeekTo(position:Long){ simpleExoplayer.seekTo(position) }
    fun seekToWindow(windowIndex:Int, position:Long){ simpleExoplayer.seekTo(windowIndex, position) }
    fun getDuration():Long = simpleExoplayer.duration
    fun getBufferedPosition():Long = simpleExoplayer.bufferedPosition
    fun getCurrentPosition():Long = simpleExoplayer.currentPosition
    fun getCurrentWindowIndex():Int = simpleExoplayer.currentWindowIndex
    fun setPlayWhenReady(playWhenReady:Boolean){ simpleExoplayer.playWhenReady = playWhenReady }
    /**
     * After release the instance cannot play again; call initPlayer to get a new player.
     */
    fun releasePlayer(){
        simpleExoplayer.stop()
        simpleExoplayer.clearMediaItems()
        simpleExoplayer.clearVideoSurface()
        simpleExoplayer.release()
    }
    fun clearVideoSurface(){
        simpleExoplayer.clearVideoSurface()
    }

    fun readTrackParameters() {
        // Reads the parameters and discards the value; has no effect besides the initialization
        // check.
        if (::trackSelector.isInitialized) {
            trackSelector.parameters
        }
    }

    fun getExoPlayer() = simpleExoplayer
    fun getDataSourceFactory(): DataSource.Factory = dataSourceFactory
    fun getTrackSelector() = trackSelector

    /**
     * Every call adds two more listeners and removes none, so calling it twice delivers each
     * callback twice; call it after each initPlayer.
     */
    fun setListener(listener: PlayerEventListener) {
        simpleExoplayer.addListener(object: Player.Listener {

            // Forwards play-when-ready and playback-state changes to onPlayWhenReadyChanged;
            // onRenderedFirstFrame below is what triggers onSeekCompleted.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                listener.onPlayWhenReadyChanged(playWhenReady, playbackState)
             }

            override fun onRenderedFirstFrame() {
                listener.onSeekCompleted()
            }

            override fun onPlayerError(error: PlaybackException) {
                listener.onPlaybackError(error)
             }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                listener.onVideoSizeChanged(videoSize)
            }

         })

        simpleExoplayer.addAnalyticsListener(object: AnalyticsListener {
            // Both codec and sink audio failures go to the same onAudioDecoderError callback.
            override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
                super.onAudioCodecError(eventTime, audioCodecError)
                AppLogger.warn("LiveSessionActivity", "onAudioCodecError: ${audioCodecError.message}")
                listener.onAudioDecoderError(eventTime, audioCodecError)
            }

            override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
                super.onAudioSinkError(eventTime, audioSinkError)
                // Holds the timeline's window count, which is logged with the sink error.
                val currentWindowIndex = eventTime.currentTimeline.windowCount
                audioSinkError.printStackTrace()
                AppLogger.warn("LiveSessionActivity", "onAudioSinkError: $currentWindowIndex $audioSinkError")
                listener.onAudioDecoderError(eventTime, audioSinkError)
            }
        })
    }

    /**
     * Shows the message through ErrorLogger using this player's context.
     */
    fun showToast(message:String){
        ErrorLogger.showToast(context, message)
    }

    companion object {
        /**
         * Milliseconds used for both seek-back and seek-forward increments.
         */
        private const val TEN_SEC = 10000L
        const val STREAM_TYPE_HLS = "HLS"
    }
}
