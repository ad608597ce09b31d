/*
 * Callbacks for a media3 player's decoder errors, seek completion, play-when-ready changes,
 * playback errors and video size changes, for a player observer to implement.
 */
package app.util

import androidx.media3.common.PlaybackException
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.analytics.AnalyticsListener

interface PlayerEventListener {

    fun onVideoDecoderError(eventTime: AnalyticsListener.EventTime?, exception: Exception)
    fun onAudioDecoderError(eventTime: AnalyticsListener.EventTime?, exception: Exception)
    fun onSeekCompleted()
    fun onPlayWhenReadyChanged(playWhenReady : Boolean, reason : Int)
    fun onPlaybackError(error: PlaybackException)
    fun onVideoSizeChanged(videoSize: VideoSize)

}
