/*
 * Builds the list of selectable video qualities from a media3 track selector.
 * populateVideoQualities walks each renderer that has tracks, then each track group and track. It
 * keeps the tracks the player reports as handled and pulls a height out of each track's display
 * name. It appends a VideoQuality labelled "HD" for heights 700–800, "FHD" for 1000–1100, or the
 * bare number otherwise, and then reverses the list. A repeated HD height gives "HQ" to the entry
 * with the larger value after the name's comma. buildQualityLabel styles a label's tail, and
 * addAutoQuality appends a copy of a matching entry labelled with the auto string.
 */
package app.util

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.media3.common.C
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.DefaultTrackNameProvider
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.VideoQuality
import co.valmera.app.ui.common.offline.manager.MediaTrackUtils
import app.ui.helpers.AppLogger

object VideoQualityUtils {

    /**
     * Finds the first entry whose bitrate field equals quality and appends a copy at the end of
     * the list. The copy keeps the same track label, renderer index, override, type and bitrate,
     * but uses the localized auto string as its display text. Nothing is added when no entry
     * matches. Example: with entries for "720" and "1080" and quality "1080", a third entry that
     * selects the 1080 track is added.
     */
    fun addAutoQuality(alVideoQuality: ArrayList<VideoQuality>, quality: String) {
        val qualityIndex: Int = alVideoQuality.indexOfFirst { it.bitrate == quality }
        if (qualityIndex >= 0) {
            alVideoQuality.add(
                alVideoQuality.size,
                VideoQuality(
                    alVideoQuality[qualityIndex].trackLabel,
                    alVideoQuality[qualityIndex].rendererIndex,
                    alVideoQuality[qualityIndex].selectionOverride,
                    alVideoQuality[qualityIndex].type,
                    SpannableStringBuilder(ValmeraApplication.context.getString(R.string.auto)),
                    alVideoQuality[qualityIndex].bitrate
                )
            )
            AppLogger.logMessage("@@LiveSessionViewModel", "Added Auto: addAutoQuality")
        }
    }

    /**
     * Shrinks the text from index subText to the end to 80% size and colors it with the colorRed
     * resource. For example, with "720p HD" and subText 5 only "HD" is styled. subText must lie
     * within 0..length or setSpan throws, and context must not be null because of the !! calls.
     */
    fun buildQualityLabel(context: Context?, fullText: String?, subText: Int): Spannable? {
        val spannable: Spannable = SpannableString(fullText)
        spannable.setSpan(
            RelativeSizeSpan(0.8f),
            subText,
            spannable.length,
            0
        )
        // API 23 and later use the getColor overload that takes a theme, here null. Older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spannable.setSpan(
                ForegroundColorSpan(
                    context!!.resources.getColor(
                        R.color.colorRed,
                        null
                    )
                ), subText, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannable.setSpan(
                ForegroundColorSpan(
                    context!!.resources.getColor(
                        R.color.colorRed
                    )
                ), subText, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Appends entries to alVideoQuality and then reverses the whole list, including any entries it
     * held before the call. When the selector has no mapped track info yet, nothing is added or
     * reversed.
     */
    fun populateVideoQualities(
        context: Context,
        trackSelector: DefaultTrackSelector,
        alVideoQuality: ArrayList<VideoQuality>
    ) {
        // Any exception is printed and swallowed. Entries added before it stay, and the list is not
        // reversed.
        try {
            val trackSelectionArray: MappingTrackSelector.MappedTrackInfo? =
                trackSelector.currentMappedTrackInfo

            trackSelectionArray?.let { mappedTrackInfo ->
                val rendererCount = mappedTrackInfo.rendererCount
                // Renderers of every type are walked, not only video ones. The renderer index and
                // type are stored in each entry with its group and track override.
                for (i in 0 until rendererCount) {
                    if (!MediaTrackUtils.hasRendererTracks(mappedTrackInfo, i)) {
                        continue
                    }
                    val rendererType = mappedTrackInfo.getRendererType(i)
                    val trackGroupsArray = mappedTrackInfo.getTrackGroups(i)
                    val trackGroupCount = trackGroupsArray.length
                    for (group in 0 until trackGroupCount) {
                        val videoTrackGroup = trackGroupsArray[group] // get a track group
                        val groupElementCount = videoTrackGroup.length
                        for (j in 0 until groupElementCount) {
                            val trackSupport =
                                mappedTrackInfo.getTrackSupport(i, group, j)
                            // Only tracks the renderer reports as fully handled get an entry.
                            // Every track reached is still logged below.
                            val trackSupported =
                                trackSupport == C.FORMAT_HANDLED
                            if (trackSupported) {
                                val selectionOverride = DefaultTrackSelector.SelectionOverride(
                                    group,
                                    j
                                ) // group and track are indices
                                // getTrackName builds a readable name from the track format, such
                                // as the resolution and bitrate joined by a comma. A new provider
                                // is created for each track.
                                val defaultTrackNameProvider = DefaultTrackNameProvider(context.resources)
                                val trackName: String =
                                    defaultTrackNameProvider.getTrackName(videoTrackGroup.getFormat(j))

                                //Got unknown for ANts
                                if (trackName == "Unknown") {
                                    // An "Unknown" name always contains non-digits, so break
                                    // leaves the j loop. This track and the rest of its group are
                                    // then skipped, with no debug line for them.
                                    if (trackName.any { !Character.isDigit(it) }) {
                                        break
                                    }
                                }

                                var qualityData: String
                                // Example: "1280 × 720, 2.5 Mbps" splits into two parts, and the
                                // text after "×" gives "720". A two-part name whose first part
                                // lacks "×" falls through to the branches below.
                                val standards: List<String> = trackName.split(",")
                                qualityData = if (standards.size == 2 && standards[0].contains("×")) {
                                    val qualityArr = standards[0].split("×")
                                    qualityArr[1].replace(" ", "")
                                } else if (trackName.contains("×")) {
                                    val qualityArr = trackName.split("×")
                                    // Everything after "×" is kept here. A name such as "1280 ×
                                    // 720, 2.5 Mbps, 30 fps" gives "720,2.5Mbps,30fps", which
                                    // fails the digit check below and adds nothing.
                                    qualityArr[1].replace(" ", "")
                                } else {
                                    //For 1080p only track name comes: 1080p
                                    trackName.replace(" ", "")
                                }

                                // Only all-digit heights make an entry; empty or mixed text is
                                // dropped. qualityIndex finds an earlier entry with the same
                                // height, whether it was added in this call or was already in the
                                // list.
                                if (qualityData.isNotEmpty() && qualityData.matches(Regex("[0-9]+"))) {
                                    var qualityIndex =
                                        alVideoQuality.indexOfFirst { it.bitrate == qualityData }
                                    val qualityNumeric = qualityData.toInt()
                                    // Heights 700 to 800 inclusive take the HD path. afterIndex is
                                    // the length of the prefix, for example 5 for "720p ", so only
                                    // the suffix after it is styled.
                                    if (qualityNumeric in 700..800) {
                                        val labelText = "${qualityData}p "
                                        var htmlLabelText: String
                                        val afterIndex = labelText.length.toLong()
                                        val qualityLabel: SpannableStringBuilder
                                        // For a repeated height, the values after the comma are
                                        // compared as numbers. A missing comma part counts as
                                        // zero. Example: existing "30"
                                        // beats new "25", so the existing label becomes "720p HD
                                        // HQ" and the new one is "720p HD". Otherwise the new one
                                        // gets "HD HQ".
                                        if (qualityIndex != -1) {
                                            // Takes the text after the first comma in the existing
                                            // entry's track label and keeps only digits and dots.
                                            // For example, "1280 × 720, 2.5 Mbps" gives "2.5";
                                            // newPpi comes the same way from this track's name.
                                            val curPpi = alVideoQuality[qualityIndex].trackLabel.split(",").getOrElse(1) { "" }.trim()
                                                .filter { it.isDigit() || it == '.' }
                                            val newPpi = standards.getOrElse(1) { "" }.trim().filter { it.isDigit() || it == '.' }
                                            if ((curPpi.toDoubleOrNull() ?: 0.0) > (newPpi.toDoubleOrNull() ?: 0.0)) {
                                                htmlLabelText = "$labelText" + "HD"
                                                // Appends " HQ" to the existing entry's current
                                                // label text, so "720p HD" becomes "720p HD HQ".
                                                // String interpolation drops the old spans, and
                                                // buildQualityLabel styles the text again from the
                                                // same afterIndex, because both entries share the
                                                // same height prefix.
                                                val newHD = "${alVideoQuality[qualityIndex].videoBitrate} HQ"
                                                alVideoQuality[qualityIndex].videoBitrate =
                                                    SpannableStringBuilder(
                                                        buildQualityLabel(
                                                            context,
                                                            "$newHD",
                                                            afterIndex.toInt()
                                                        )
                                                    )
                                            } else {
                                                htmlLabelText = "$labelText" + "HD HQ"
                                            }
                                            qualityLabel = SpannableStringBuilder(
                                                buildQualityLabel(
                                                    context,
                                                    htmlLabelText,
                                                    afterIndex.toInt()
                                                )
                                            )
                                        } else {
                                            htmlLabelText = labelText + "HD"
                                            qualityLabel = SpannableStringBuilder(
                                                buildQualityLabel(
                                                    context,
                                                    htmlLabelText,
                                                    afterIndex.toInt()
                                                )
                                            )
                                        }
                                        // A repeated height adds a second entry and never replaces
                                        // the first. The two entries differ in track name,
                                        // override and HQ suffix.
                                        alVideoQuality.add(
                                            VideoQuality(trackName, i, selectionOverride,
                                                rendererType, qualityLabel, qualityData)
                                        )
                                    } else if (qualityNumeric in 1000..1100) {
                                        val labelText = "${qualityData}p "
                                        var htmlLabelText: String?
                                        var afterIndex = labelText.length.toLong()
                                        htmlLabelText = labelText + "FHD"
                                        alVideoQuality.add(
                                            VideoQuality(trackName, i, selectionOverride,
                                                rendererType, SpannableStringBuilder(
                                                    buildQualityLabel(
                                                        context,
                                                        htmlLabelText,
                                                        afterIndex.toInt()
                                                    )
                                                ), qualityData)
                                        )
                                    } else {
                                        // Any other all-digit height, for example 480, is added
                                        // with its bare number as plain label text with no
                                        // styling.
                                        alVideoQuality.add(VideoQuality(trackName, i,
                                            selectionOverride, rendererType, SpannableStringBuilder(qualityData), qualityData))
                                    }
                                }
                            }
                            // Logged for each track examined, handled or not, except tracks
                            // skipped by the break above.
                            AppLogger.logDebug(
                                "@@LiveSessionViewModel",
                                "TrackSelection: track item $group: isTrackSupported: $trackSupported"
                            )
                        }
                    }
                }
                // Reverses the whole list, entries added earlier included. With tracks listed in
                // ascending height, this puts the highest first, followed by any entries that were
                // there before the call.
                alVideoQuality.reverse()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
