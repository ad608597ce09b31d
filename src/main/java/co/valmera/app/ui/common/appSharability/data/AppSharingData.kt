package co.valmera.app.ui.common.appSharability.data

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable
import utils.StringUtils

/**
 * What sharing an item says: the server's text (shareText, with {videoName} and {videoId} to fill),
 * the message built from it, and the card's template; an invitation to share the app that the
 * organisation's details carry is shown once per id.
 */
class AppSharingData : JsonParcelable() {
    var id: String? = null
    var templateData: TemplateData? = null
    var shareText: String? = null
    var shareMessage: String? = null

    /** Fills the text and the card for the item [name] ([id]), as a list row's Share does. */
    fun filledFor(name: String?, id: String?) = apply {
        templateData?.title = name
        templateData?.key = id
        shareMessage = buildShareMessage(shareText, name, id)
    }

    class TemplateData {
        var title: String? = null
        var key: String? = null
        var appIconUrl: String? = null
        var orgName: String? = null
    }

    companion object {
        @JvmField
        val CREATOR = JsonCreator(AppSharingData::class.java)

        /** [text] with {videoName} and {videoId} filled; a null text or name is empty, the id is normalized. */
        fun buildShareMessage(text: String?, videoName: String?, videoId: String?): String =
            text.orEmpty().replace("{videoName}", videoName.orEmpty()).replace("{videoId}", StringUtils.normalize(videoId).orEmpty())
    }
}
