package co.valmera.app.ui.common.offline.manager

import androidx.media3.exoplayer.trackselection.MappingTrackSelector

object MediaTrackUtils {

    /** Whether the renderer at [rendererIndex] has any track group to choose from. */
    fun hasRendererTracks(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean =
        mappedTrackInfo.getTrackGroups(rendererIndex).length != 0
}
