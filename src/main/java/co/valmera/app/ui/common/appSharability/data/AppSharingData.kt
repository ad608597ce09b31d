package co.valmera.app.ui.common.appSharability.data

import co.valmera.app.data.model.base.JsonCreator
import co.valmera.app.data.model.base.JsonParcelable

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
        shareMessage = shareText.orEmpty().replace("{videoName}", name.orEmpty()).replace("{videoId}", id.orEmpty())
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
    }
}
