package co.valmera.app.data.model.antmedia

import android.text.SpannableStringBuilder
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/** One video track the student can pick: its label on screen and the override that selects it. */
class VideoQuality(
    val trackLabel: String,
    val rendererIndex: Int,
    val selectionOverride: DefaultTrackSelector.SelectionOverride,
    val type: Int,
    var videoBitrate: SpannableStringBuilder,
    val bitrate: String
)
